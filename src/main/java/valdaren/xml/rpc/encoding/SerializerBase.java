/*
 * Serializer contract used here: build a SOAPElement for an object under a name, using the parent
 * and the registry.
 */
package valdaren.xml.rpc.encoding;

import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

abstract public interface SerializerBase extends Serializer{

   public SOAPElement serialize(Object o, Name name,
                                SOAPElement se, TypeMappingRegistry typeMappingRegistry);
}
