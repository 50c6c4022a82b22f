/*
 * Serializer factory keyed by mechanism type, built around one SerializerArrayType2 for the given
 * array class and XML type.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public class SerializerArrayFactory implements SerializerFactory{
   /**
    * Parallel to serializers: entry i is the mechanism type of serializer i.
    */
   Vector serializers = new Vector();
   Vector mechanismTypes = new Vector();
   public SerializerArrayFactory( Class javaType, QName xmlType ){
      this.addSerializer( new SerializerArrayType2( javaType, xmlType ) );
   }

   public Serializer getSerializerAs(String s) {
      // The first serializer registered under the name wins; an unknown name gives -1, and
      // elementAt then throws ArrayIndexOutOfBoundsException.
      int pos = mechanismTypes.indexOf( s );
      Serializer ser = ( Serializer )serializers.elementAt( pos );
      return ser;
   }

   public Iterator getSupportedMechanismTypes(){
      return mechanismTypes.iterator();
   }

   public void addSerializer( Serializer ser ){
      serializers.addElement( ser );
      mechanismTypes.addElement( ser.getMechanismType() );
   }
}
