package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.encoding.XMLType;

/**
 * Type mappings keyed by XML namespace, and the Java class of each registered XML type. A new
 * registry holds a mapping for the XSD namespace and one for SOAP-ENC with the simple-type,
 * base64 and array factories registered for the rows of Mapping.
 */
public class TypeMappingRegistryImpl implements TypeMappingRegistry{
	/**
	 * Parallel: entry i of namespaces is the key of typeMappings' entry i, and likewise for
	 * javaClasses and xmlTypes.
	 */
	Vector namespaces=new Vector();
	Vector typeMappings=new Vector();
	Vector javaClasses=new Vector();
	Vector xmlTypes=new Vector();
	TypeMapping defaultTypeMapping;
	/**
	 * Made once and shared with DeserializerSimpleType.
	 */
	static Mapping mapping=new Mapping();

	public TypeMappingRegistryImpl(){
		// Rows 0 and 1 are anytype and the array, and row 2 is base64; a name without namespace
		// is left out.
		for(int i=2;i<Mapping.xmlTypes.size();i++){
			Object[] names={Mapping.xmlTypes.elementAt(i),Mapping.soapTypes.elementAt(i)};
			for(int j=0;j<names.length;j++){
				if(!(names[j] instanceof QName)||((QName)names[j]).getNamespaceURI().equals(""))
					continue;
				QName q=(QName)names[j];
				if(i==2)
					registerTypeMapping(byte[].class,q,new SerializerBase64Factory(byte[].class,q),new DeserializerFactoryImpl(new DeserializerBase64()));
				else{
					Class c=(Class)Mapping.javaTypes.elementAt(i);
					registerTypeMapping(c,q,new SerializerSimpleTypeFactory(c,q),new DeserializerFactoryImpl(new DeserializerSimpleType(c,q)));
				}
			}
		}
		createOrGetTypeMapping(XMLType.SOAP_ARRAY.getNamespaceURI()).register(Object[].class,XMLType.SOAP_ARRAY,
				new SerializerArrayFactory(Object[].class,XMLType.SOAP_ARRAY),new DeserializerFactoryImpl(new DeserializerArrayType()));
	}

	/**
	 * Registers the factories in the mapping of the type's namespace, made when missing, and
	 * records the Java class of the type.
	 */
	public void registerTypeMapping(Class javaType,QName xmlType,SerializerFactory sf,DeserializerFactory df){
		createOrGetTypeMapping(xmlType.getNamespaceURI()).register(javaType,xmlType,sf,df);
		addMapping(javaType,xmlType);
	}

	private TypeMapping createOrGetTypeMapping(String namespace){
		TypeMapping tm=getTypeMapping(namespace);
		if(tm==null){
			tm=createTypeMapping();
			register(namespace,tm);
		}
		return tm;
	}

	public void addMapping(Class javaType,QName xmlType){
		javaClasses.addElement(javaType);
		xmlTypes.addElement(xmlType);
	}

	/**
	 * The class registered first for the type, or null.
	 */
	public Class getJavaClass(QName xmlType){
		int pos=xmlTypes.indexOf(xmlType);
		return pos==-1?null:(Class)javaClasses.elementAt(pos);
	}

	public QName getXMLType(Class javaType){
		int pos=javaClasses.indexOf(javaType);
		return pos==-1?null:(QName)xmlTypes.elementAt(pos);
	}

	public TypeMapping register(String namespace,TypeMapping mapping){
		TypeMapping old=unregisterTypeMapping(namespace);
		namespaces.addElement(namespace);
		typeMappings.addElement(mapping);
		return old;
	}

	public void registerDefault(TypeMapping mapping){
		defaultTypeMapping=mapping;
	}

	public TypeMapping getDefaultTypeMapping(){
		return defaultTypeMapping;
	}

	public String[] getRegisteredEncodingStyleURIs(){
		String[] result=new String[namespaces.size()];
		namespaces.copyInto(result);
		return result;
	}

	public TypeMapping getTypeMapping(String namespace){
		int pos=namespaces.indexOf(namespace);
		return pos==-1?null:(TypeMapping)typeMappings.elementAt(pos);
	}

	public TypeMapping createTypeMapping(){
		return new TypeMappingImpl();
	}

	public TypeMapping unregisterTypeMapping(String namespace){
		int pos=namespaces.indexOf(namespace);
		if(pos==-1)
			return null;
		namespaces.removeElementAt(pos);
		return (TypeMapping)typeMappings.remove(pos);
	}

	public boolean removeTypeMapping(TypeMapping mapping){
		int pos=typeMappings.indexOf(mapping);
		if(pos==-1)
			return false;
		namespaces.removeElementAt(pos);
		typeMappings.removeElementAt(pos);
		return true;
	}

	public void clear(){
		namespaces.removeAllElements();
		typeMappings.removeAllElements();
		defaultTypeMapping=null;
	}
}
