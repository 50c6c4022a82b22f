/*
 * Maps mechanism types to serializers through two index-aligned lists that start empty and grow
 * only through addSerializer. Lookup returns the first serializer added under the requested type.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public class SerializerFactoryImpl implements SerializerFactory{
    Vector serializers=new Vector();
    Vector mechanismTypes=new Vector();
    public Serializer getSerializerAs(String mechanismType){
        return (Serializer)serializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }
    public java.util.Iterator getSupportedMechanismTypes(){
        return mechanismTypes.iterator();
    }
    public void addSerializer(SerializerBase sb){
        serializers.addElement(sb);
        // Appending the type right after the serializer keeps both lists at the same index.
        mechanismTypes.addElement(sb.getMechanismType());
    }
}
