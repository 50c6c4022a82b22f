/*
 * Each instance reads one XML type; a Calendar target is parsed here, and every other type is
 * converted by the Mapping instance shared through TypeMappingRegistryImpl.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * Reads a simple value from the element's text through Mapping.getObject; a Calendar row reads
 * the form that SerializerSimpleType writes, and xsi:nil gives null.
 */
public class DeserializerSimpleType implements DeserializerBase{
	String mechanismType="default";
	QName XMLType;
	Class JAVAType;
	public DeserializerSimpleType(Class javatype,QName qName){
		XMLType=qName;
		JAVAType=javatype;
	}
	public String getMechanismType(){
		return mechanismType;
	}
	public Object deserialize(SOAPElement element,TypeMappingRegistry registry,Service service){
		if(element.getAttributeValue(new NameImpl("nil")).equals("true"))
			return null;
		if(!Calendar.class.equals(JAVAType))
			return TypeMappingRegistryImpl.mapping.getObject(element.getValue(),XMLType);
		// The pattern needs milliseconds and a literal Z, and the zone is set to GMT so the Z text
		// is read as UTC; text that does not match throws IllegalArgumentException.
		SimpleDateFormat zulu=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		zulu.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			// The Calendar is in GMT too, so its fields give back the same UTC time that was sent.
			Calendar c=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			c.setTime(zulu.parse(element.getValue()));
			return c;
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
