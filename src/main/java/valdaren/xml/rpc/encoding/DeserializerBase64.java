package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * Reads a byte array from the element's Base64 text; xsi:nil gives null.
 */
public class DeserializerBase64 implements DeserializerBase{
	String mechanismType="default";
	public String getMechanismType(){
		return mechanismType;
	}
	public Object deserialize(SOAPElement element,TypeMappingRegistry registry,Service service){
		if(element.getAttributeValue(new NameImpl("nil")).equals("true"))
			return null;
		return Base64.decode(element.getValue());
	}
}
