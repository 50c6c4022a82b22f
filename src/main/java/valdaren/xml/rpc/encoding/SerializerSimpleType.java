/*
 * Turns one value into a new SOAP element whose xsi:type names the configured XML type. Its text
 * is the value's toString, or a UTC timestamp when the Java type is Calendar, and a null value
 * gives xsi:nil instead. The parent is only consulted for a prefix already bound to the type's
 * namespace. The element is returned without being added to the parent.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerSimpleType implements SerializerBase{
	/**
	 * Factories file this serializer under this value; it stays "default" until setMechanismType
	 * changes it.
	 */
	String mechanismType="default";
	QName XMLType=null;
	Class JAVAType=null;
	/**
	 * The trailing 'Z' is literal, so the GMT time zone set below is what makes the output true
	 * UTC. SimpleDateFormat is not thread-safe and this instance is shared, so it formats under its
	 * own lock.
	 */
	private static SimpleDateFormat zulu = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );
   static {
	    zulu.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
   }
   public SerializerSimpleType(Class javatype,QName qName){
    	XMLType=qName;
    	JAVAType=javatype;
   }
   public String getMechanismType(){
    	return mechanismType;
   }
   public SOAPElement serialize(Object obj,Name name,SOAPElement p,TypeMappingRegistry registry){
    	SOAPElementImpl p2=(SOAPElementImpl)p;
    	SOAPElementImpl element=new SOAPElementImpl((NameImpl)name);
    	String prefix=null;
    	if(p2!=null)
    		prefix=p2.getPrefixOf(XMLType.getNamespaceURI());
    	// Example: for type {urn:x}Item with no prefix bound in the parent, xsi:type becomes
    	// nse:Item and nse is declared as urn:x on the new element.
    	if(prefix==null||prefix.equals("")){
			element.addAttribute(new NameImpl("type","xsi"),"nse:"+XMLType.getLocalPart());
			element.addNamespaceDeclaration("nse",XMLType.getNamespaceURI());
		}else 
			element.addAttribute(new NameImpl("type","xsi"),prefix+":"+XMLType.getLocalPart());	    	
		if(obj!=null){			    		
			// Only an exact Calendar match on the configured Java type takes the timestamp path; a
			// Calendar subclass configured here is written with toString.
			if(!java.util.Calendar.class.equals(JAVAType)){
				element.addTextNode(obj.toString());
			}else{
				// Only the instant is kept, so the Calendar's own time zone is dropped and the
				// text is always written in GMT.
				java.util.Date d=((java.util.Calendar)obj).getTime();
	    		String CalendarString;
	    		synchronized(zulu){
	    			CalendarString=zulu.format(d);
	    		}
	    		element.addTextNode(CalendarString);
			}
		}else{
			element.addAttribute(new NameImpl("nil","xsi"),"true");
		}
		return element;
	}
	public void setMechanismType(String m){
		mechanismType=m;
	}
}
