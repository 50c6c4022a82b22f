/*
 * Records each registration across four index-aligned lists: Java type, XML type, serializer
 * factory and deserializer factory. Lookups share one index found by getPosition, which returns
 * the first match. register appends without checking for an existing entry, so an earlier
 * registration shadows later ones for the same type. Supported encodings are a separate list that
 * setSupportedEncodings replaces as a whole.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;

public class TypeMappingImpl implements TypeMapping{
	Vector supportedEncodings=new Vector();
	Vector serializerFactorys=new Vector();
	Vector deserializerFactorys=new Vector();
	Vector javaTypes=new Vector();
	Vector xmlTypes=new Vector();
	
	public String[] getSupportedEncodings(){
		String result[]=new String[supportedEncodings.size()];
		for(int i=0;i<result.length;i++){
			result[i]=(String)supportedEncodings.elementAt(i);
		}
		return result;
	}
	public void setSupportedEncodings(String[] s){
		supportedEncodings.removeAllElements();
		for(int i=0;i<s.length;i++){
			supportedEncodings.addElement(s[i]);
		}
	}
	public boolean isRegistered(Class javaType,QName xmlType){
		return getPosition(javaType,xmlType)!=-1;
	}
	public void register(Class javaType,QName xmlType,SerializerFactory sf,DeserializerFactory df){
		javaTypes.addElement(javaType);
		xmlTypes.addElement(xmlType);
		serializerFactorys.addElement(sf);
		deserializerFactorys.addElement(df);
	}
	public SerializerFactory getSerializer(Class javaType,QName xmlType){
		int pos=getPosition(javaType,xmlType);
		if(pos!=-1){
			return (SerializerFactory)serializerFactorys.elementAt(pos);
		}
		return null;
	}
	public DeserializerFactory getDeserializer(Class javaType,QName xmlType){
		int pos=getPosition(javaType,xmlType);
		if(pos!=-1){
			return (DeserializerFactory)deserializerFactorys.elementAt(pos);
		}
		return null;
	}
	public void removeSerializer(Class javaType, QName xmlType) {
		int pos=getPosition(javaType,xmlType);
		// The factory is replaced with null in place rather than removed, so all four lists stay
		// aligned and getSerializer then returns null. An unregistered pair gives position -1, and
		// removeElementAt throws.
		serializerFactorys.removeElementAt(pos);
		serializerFactorys.insertElementAt(null,pos);
		}
	public void removeDeserializer(Class javaType, QName xmlType) {
		int pos=getPosition(javaType,xmlType);
		deserializerFactorys.removeElementAt(pos);
		deserializerFactorys.insertElementAt(null,pos);
	}

	/**
	 * Method that return the position of Object we search.
	 * The XML type is used when given, otherwise the Java type.
	 */
	private int getPosition(java.lang.Class javaType,javax.xml.namespace.QName xmlType){
		// A non-null xmlType decides alone, so a registration still matches even when its Java
		// type differs.
		if(xmlType!=null)
			return xmlTypes.indexOf(xmlType);
		else
			return javaTypes.indexOf(javaType);
	}
}
