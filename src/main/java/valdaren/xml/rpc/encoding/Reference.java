/*
 * Resolves SOAP multi-references: an element whose href names another element is replaced by that
 * element, following chains until one has no href.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import javax.xml.soap.SOAPElement;

public class Reference {
   public static SOAPElement getSOAPElementForDeserialiser( SOAPElement sEl ){
      SOAPElementImpl child;
      SOAPElementImpl soapEl = (SOAPElementImpl)sEl;
      NameImpl attrName = new NameImpl( "href" );
      String refAtt = soapEl.getAttributeValue( attrName );
      // An empty href ends the chain and returns the element itself.
      if( !refAtt.equals( ""  ) ){
         refAtt = refAtt.substring(1); // eliminate #
         child = (SOAPElementImpl)soapEl.getSOAPElementMultiRef( refAtt, 1 );
         if( sEl != null ) child = (SOAPElementImpl)getSOAPElementForDeserialiser( child );
      }
      else child = soapEl;
      return child;
   }
}
