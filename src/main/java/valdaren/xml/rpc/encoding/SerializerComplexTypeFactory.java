/*
 * Holds serializers and their mechanism types in two index-aligned lists, seeded by the
 * constructor with one complex-type serializer for the given class and XML type. Lookup goes
 * through the mechanism type's index in the second list.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public class SerializerComplexTypeFactory implements SerializerFactory{
	Vector serializers = new Vector();
    Vector mechanismTypes = new Vector();
	public SerializerComplexTypeFactory(Class clazz,QName type){
		addSerializer(new SerializerComplexType(clazz,type));
	}
	public Serializer getSerializerAs(java.lang.String mechanismType){
		// An unknown mechanism type makes indexOf return -1, so elementAt throws. If two
		// serializers share a type, the first one added is returned.
		return (Serializer)serializers.elementAt(mechanismTypes.indexOf(mechanismType));
	}
	public java.util.Iterator getSupportedMechanismTypes(){
		return mechanismTypes.iterator();
	}
	public void addSerializer(Serializer s){
		serializers.addElement(s);
        mechanismTypes.addElement(s.getMechanismType());
	}
}
