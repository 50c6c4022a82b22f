/*
 * Holds serializers and their mechanism types in two index-aligned lists, seeded by the
 * constructor with one simple-type serializer for the given class and XML type. Lookup goes
 * through the mechanism type's index.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public class SerializerSimpleTypeFactory implements SerializerFactory{
	Vector serializers = new Vector();
    Vector mechanismTypes = new Vector();
	public SerializerSimpleTypeFactory(Class clazz,QName type){
		addSerializer(new SerializerSimpleType(clazz,type));
	}
	public Serializer getSerializerAs(java.lang.String mechanismType){
		// An unknown mechanism type gives index -1 and elementAt throws; with duplicate types the
		// earliest serializer wins.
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
