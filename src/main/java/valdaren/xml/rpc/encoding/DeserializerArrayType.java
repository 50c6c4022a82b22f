/*
 * Reads a SOAP-encoded array: the arrayType attribute that SerializerArrayType2 writes gives the
 * item type and the length, and each item, followed through its href, is read by the "default"
 * deserializer registered for the item type into a Java array of the item's class.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import java.lang.reflect.Array;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

public class DeserializerArrayType implements DeserializerBase{

   String mechanismType = "default";

   public String getMechanismType(){
      return mechanismType;
   }

   public Object deserialize( SOAPElement element, TypeMappingRegistry typeMappingRegistry, Service service ){
      if( element.getAttributeValue( new NameImpl( "nil" ) ).equals( "true" ) ) return null;
      TypeMappingRegistryImpl tmr = (TypeMappingRegistryImpl )typeMappingRegistry;
      // For example "nst:int[3]" gives prefix nst, local name int and 3 items.
      String arrayType = element.getAttributeValue( new NameImpl( "arrayType" ) );
      String localName = arrayType.substring( 0, arrayType.indexOf( "[" ) );
      String prefix = "";
      if( localName.indexOf( ":" ) != -1 ){
         prefix = localName.substring( 0, localName.indexOf( ":" ) );
         localName = localName.substring( localName.indexOf( ":" ) + 1 );
      }
      int size = Integer.parseInt( arrayType.substring( arrayType.indexOf( "[" ) + 1, arrayType.indexOf( "]" ) ) );
      QName itemType = new QName( element.getNamespaceURI( prefix ), localName );
      Class itemClass = tmr.getJavaClass( itemType );
      if( itemClass == null ) itemClass = service.getJavaClass( itemType );
      DeserializerBase deserializer = (DeserializerBase )tmr.getTypeMapping( itemType.getNamespaceURI() )
                                      .getDeserializer( null, itemType ).getDeserializerAs( "default" );
      Object array = Array.newInstance( itemClass, size );
      Iterator items = element.getChildElements();
      for( int n = 0; n < size && items.hasNext(); n++ ) {
         SOAPElement item = Reference.getSOAPElementForDeserialiser( (SOAPElement )items.next() );
         Array.set( array, n, deserializer.deserialize( item, typeMappingRegistry, service ) );
      }
      return array;
   }
}
