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

   static Class byteArrayClass;

   public SerializerBase64Factory(Class javaClass, QName xmlTypeElement){
      serializers  = new Vector();
      mechanismTypes = new Vector();
      this.addSerializer( new SerializerBase64( javaClass, xmlTypeElement ) );
   }

   /**
    * Package-private default that resolves byte[] lazily into the static field and uses XSD_BASE64
    * as the XML type.
    */
   SerializerBase64Factory() {
      serializers = new Vector();
      mechanismTypes = new Vector();
      this.addSerializer(new SerializerBase64( byteArrayClass  == null ? ( byteArrayClass = classForName( "[B" ) ) : byteArrayClass,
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

   /**
    * Wraps the checked lookup failure in NoClassDefFoundError so it can run inside the
    * constructor's argument expression.
    */
   static Class classForName(String classType) {
      Class result = null;
      try {
         result = Class.forName(classType);
      }
      catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      return result;
   }
}
