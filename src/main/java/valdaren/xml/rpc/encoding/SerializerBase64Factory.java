/*
 * Factory handing out Base64 serializers by mechanism type; each constructor registers one
 * SerializerBase64, and getSerializerAs returns the first serializer whose mechanism type equals
 * the request.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.XMLType;

public class SerializerBase64Factory implements SerializerFactory {
   Vector serializers;
   /**
    * Kept parallel to serializers, one mechanism type per registered serializer.
    */
   Vector mechanismTypes;

   public SerializerBase64Factory(Class javaClass, QName xmlTypeElement){
      serializers  = new Vector();
      mechanismTypes = new Vector();
      this.addSerializer( new SerializerBase64( javaClass, xmlTypeElement ) );
   }

   /**
    * Package-private default for byte[] with XSD_BASE64 as the XML type.
    */
   SerializerBase64Factory() {
      serializers = new Vector();
      mechanismTypes = new Vector();
      this.addSerializer(new SerializerBase64( byte[].class,
                         XMLType.XSD_BASE64));
   }

   @Override
public Serializer getSerializerAs(String mechanismType) {
      // A mechanism type that was never added gives -1, and elementAt then throws
      // ArrayIndexOutOfBoundsException.
      int pos = mechanismTypes.indexOf( mechanismType );
      return  (Serializer )serializers.elementAt( pos );
   }

   @Override
public Iterator getSupportedMechanismTypes() {
      return mechanismTypes.iterator();
   }

   public void addSerializer( Serializer serializer ) {
      serializers.addElement( serializer );
      mechanismTypes.addElement( serializer.getMechanismType() );
   }
}
