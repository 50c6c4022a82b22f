/*
 * Deserializer contract used here: turn a SOAPElement back into a Java value, using the registry
 * and the service that records the caller's type mappings.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;

import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

abstract public interface DeserializerBase extends Deserializer{

   public Object deserialize(SOAPElement se, TypeMappingRegistry typeMappingRegistry, Service service);
}
