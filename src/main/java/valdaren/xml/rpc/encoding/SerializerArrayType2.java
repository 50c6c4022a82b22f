/*
 * Serializes a Java array as a SOAP-encoded array element: it writes the xsi:type given at
 * construction, an arrayType attribute naming the element type and length, and one "item" child
 * per entry. The element type's XML name comes from the registry, and each entry is written by the
 * "default" serializer of the factory that the registry's type mapping returns for that type. A
 * null array becomes an element marked xsi:nil.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.lang.reflect.Array;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerArrayType2 implements SerializerBase{

   String mechanismType = "default";

   Class javaClass;
   /**
    * Written as the element's xsi:type; the type of the entries is derived from the object's class
    * in serialize instead.
    */
   QName xmlType;

   public SerializerArrayType2( Class javaClass, QName xmlTypeElement ){
      this.javaClass = javaClass;
      this.xmlType = xmlTypeElement;
   }

   public String getMechanismType(){
      return mechanismType;
   }

   public SOAPElement serialize(Object object,       // Serialized object
                                Name name,           // QName of this element
                                SOAPElement parent,  // SOAPElement where to add
                                TypeMappingRegistry typeMappingRegistry) {
      TypeMappingRegistryImpl tmr = (TypeMappingRegistryImpl )typeMappingRegistry;
      SOAPElementImpl parentEl = (SOAPElementImpl )parent;
      QName XMLTYPEElement = null;
      String className = "";
      Class arrayClass  = null;

      try {
         className = object.getClass().getName();
         // Array class names encode the element type: "[I" is int[], handled directly with
         // int.class; any other array names its element type by its component class, and an
         // element that is itself an array is a SOAP-encoded array.
         if( className.equals( "[I" ) ) {
            className =  "int";
            arrayClass = int.class;
            XMLTYPEElement = tmr.getXMLType( arrayClass );
            System.out.println( "XMLTYPEElement1 " + XMLTYPEElement );
         }
         else {
            arrayClass = object.getClass().getComponentType();
            className = arrayClass.getName();
            XMLTYPEElement = arrayClass.isArray() ? XMLType.SOAP_ARRAY : tmr.getXMLType( arrayClass );
         }
      }
      catch (Exception ex ){
         // On failure the error is only printed and XMLTYPEElement stays null.
         System.out.println( "Class " + className + " not found" );
      }

      SOAPElementImpl element = new SOAPElementImpl( (NameImpl)name );
      String prefix = null;
      // Reuses the prefix the parent already binds to the type's namespace; otherwise declares nsa
      // on this element so the xsi:type value still resolves.
      if( parentEl != null ) prefix = parentEl.getPrefixOf( xmlType.getNamespaceURI() );
      if( prefix != null && !prefix.equals( "" ) )
         element.addAttribute( new NameImpl("type", "xsi" ),
                              prefix + ":" + xmlType.getLocalPart()  );
      else {
         element.addAttribute( new NameImpl("type", "xsi" ),
                              "nsa:" + xmlType.getLocalPart() );
         element.addNamespaceDeclaration( "nsa", xmlType.getNamespaceURI() );
      }
      if( object != null ) {
         int size = Array.getLength( object );
         Object parameter = null;
         // arrayType is a SOAP-encoding attribute: its prefix is the one this element or the
         // parent binds to that namespace, else nsenc declared here.
         String encPrefix = element.getPrefixOf( XMLType.SOAP_ARRAY.getNamespaceURI() );
         if( ( encPrefix == null || encPrefix.equals( "" ) ) && ( parentEl != null ) )
            encPrefix = parentEl.getPrefixOf( XMLType.SOAP_ARRAY.getNamespaceURI() );
         if( encPrefix == null || encPrefix.equals( "" ) ) {
            encPrefix = "nsenc";
            element.addNamespaceDeclaration( encPrefix, XMLType.SOAP_ARRAY.getNamespaceURI() );
         }
         // Looks for a prefix on this element first, then on the parent, and declares nst only
         // when neither has one.
         prefix = element.getPrefixOf( XMLTYPEElement.getNamespaceURI() );
         if( ( prefix == null || prefix.equals( "" ) ) && ( parentEl != null ) )
            prefix = parentEl.getPrefixOf( XMLTYPEElement.getNamespaceURI() );
         if( prefix != null && !prefix.equals( "" ) ){
            // The value is the element type plus the length; for a String[3] with xsd bound to the
            // schema namespace it reads "xsd:string[3]".
            element.addAttribute( new NameImpl("arrayType", encPrefix ),
                                  prefix + ":" + XMLTYPEElement.getLocalPart() + "[" + size + "]" );
         }
         else {
            element.addAttribute( new NameImpl("arrayType", encPrefix ),
                                  "nst:" + XMLTYPEElement.getLocalPart() + "[" + size + "]" );
            element.addNamespaceDeclaration( "nst", XMLTYPEElement.getNamespaceURI() );
         }
         // The entry serializer comes from the type mapping registered for the element type's
         // namespace.
         TypeMapping mapping = tmr.getTypeMapping( XMLTYPEElement.getNamespaceURI() );
         SerializerFactory sf = null;
         try {
            sf = mapping.getSerializer( arrayClass, XMLTYPEElement );
         }
         catch( Exception ex ) {
            System.out.println( "Class : " + className + " Not found" );
         }

         SerializerBase serBase = (SerializerBase)sf.getSerializerAs( "default" );
         NameImpl item = new NameImpl( "item" );
         // Each entry is serialized under the name item with this element as parent, so nested
         // serializers can reuse its prefixes; an entry that fails fails the whole array.
         for( int n = 0; n < size; n++ ) {
            try {
               element.addChildElement( serBase.serialize( Array.get( object, n ), item, element, typeMappingRegistry ) );
            }
            catch( Exception ex ){
                 throw new IllegalArgumentException( "ERROR in serialisation of element Array's", ex );
            }
         }
      }
      else
         element.addAttribute( new NameImpl( "nil", "xsi" ), "true" );
      return element;
   }
   public void setMechanismType( String mechanismType ){
      this.mechanismType = mechanismType;
   }


}
