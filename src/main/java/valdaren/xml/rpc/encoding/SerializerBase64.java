/*
 * Serializes a byte array as an element whose text is the Base64 form of the bytes, tagged with an
 * xsi:type for the configured XML type. The constructor arguments replace the default XSD_BASE64
 * and byte[] values set by the field initializers.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerBase64 implements SerializerBase{

   String mechanismType = "default";

   QName xmlType = XMLType.XSD_BASE64;
   Class javaType = byte[].class;

   public SerializerBase64( Class javaType, QName xmlType ) {
      this.xmlType = xmlType;
      this.javaType = javaType;
   }


   public String getMechanismType(){
      return mechanismType;
   }

   public SOAPElement serialize(Object object,
                                Name name,
                                SOAPElement parent,
                                TypeMappingRegistry typeMappingRegistry) {
      SOAPElementImpl parentEl = (SOAPElementImpl) parent;
      SOAPElementImpl element = new SOAPElementImpl((NameImpl) name);

      String prefix = null;
      // Reuses the parent's prefix for the type's namespace when one exists; a missing parent or
      // prefix makes this element declare nse itself.
      if (parentEl != null) {
         prefix = parentEl.getPrefixOf(xmlType.getNamespaceURI());
      }
      if (prefix == null || prefix.equals("")) {
         element.addAttribute(new NameImpl("type", "xsi"),
                          "nse:" + xmlType.getLocalPart()  );
         element.addNamespaceDeclaration("nse",xmlType.getNamespaceURI() );
      }
      else element.addAttribute(new NameImpl("type", "xsi"),
                                                      prefix + ":" + xmlType.getLocalPart() );

      // The object must be a byte[], since any other type fails the cast with ClassCastException;
      // a null object gives an empty element with xsi:nil set to true.
      if( object != null ) element.addTextNode( Base64.encode( (byte[])object ) );
      else element.addAttribute( new NameImpl( "nil", "xsi" ), "true" );
      return element;
   }
   public void setMechanismType( String mechanismType ){
      this.mechanismType = mechanismType;
   }

}
