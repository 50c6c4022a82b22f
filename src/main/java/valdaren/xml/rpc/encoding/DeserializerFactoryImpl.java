package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;

/**
 * Holds deserializers keyed by mechanism type, in two parallel Vectors that share one index;
 * it starts with the one deserializer it is built with.
 */
public class DeserializerFactoryImpl implements DeserializerFactory{
    Vector deserializers=new Vector();
    Vector mechanismTypes=new Vector();
    public DeserializerFactoryImpl(DeserializerBase db){
        addDeserializer(db);
    }
    public Deserializer getDeserializerAs(String mechanismType){
        return (Deserializer)deserializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }
    public java.util.Iterator getSupportedMechanismTypes(){
        return mechanismTypes.iterator();
    }
    public void addDeserializer(DeserializerBase db){
        deserializers.addElement(db);
        mechanismTypes.addElement(db.getMechanismType());
    }
}
