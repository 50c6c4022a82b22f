/*
 * Fills an object by reflection: the class needs a public no-argument constructor, a public
 * getTypeDesc method and a public field for each child element's local name. Children are read in
 * document order, fields without a child keep their default values, and any reflection failure
 * becomes an IllegalArgumentException naming the class.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.wsdl.TypeDesc;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * Builds a new instance of the class and sets each public field from the child element of its
 * name, read by the deserializer of the field's XML type in the class's getTypeDesc.
 */
public class DeserializerComplexType implements DeserializerBase{
	String mechanismType="default";
	QName XMLType;
	Class JAVAClass;
	public DeserializerComplexType(Class javaclass,QName qName){
		JAVAClass=javaclass;
		XMLType=qName;
	}
	public String getMechanismType(){
		return mechanismType;
	}
	public Object deserialize(SOAPElement element,TypeMappingRegistry registry,Service service){
		// getAttributeValue answers an empty string when there is no nil attribute, so only an
		// explicit nil of true yields null.
		if(element.getAttributeValue(new NameImpl("nil")).equals("true"))
			return null;
		try {
			Object obj=JAVAClass.newInstance();
			TypeDesc td=(TypeDesc)JAVAClass.getMethod("getTypeDesc").invoke(obj);
			Iterator children=element.getChildElements();
			while(children.hasNext()){
				SOAPElementImpl child=(SOAPElementImpl)children.next();
				String fieldName=child.getElementName().getLocalName();
				QName qname=td.getFieldE(fieldName).getXmlType();
				DeserializerBase db=(DeserializerBase)registry.getTypeMapping(qname.getNamespaceURI()).getDeserializer(null,qname).getDeserializerAs("default");
				// The child goes through Reference first, as in the array reader, so a child
				// pointing elsewhere by href is read from its target.
				Object value=db.deserialize(Reference.getSOAPElementForDeserialiser(child),registry,service);
				JAVAClass.getField(fieldName).set(obj,value);
			}
			return obj;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot build "+JAVAClass.getName(),e);
		}
	}
}
