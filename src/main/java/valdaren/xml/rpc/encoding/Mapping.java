/*
 * Keeps a table of type rows linking an XML Schema type name, its SOAP-encoding name, a Java class
 * and the matching Java array class, and answers lookups in either direction. init fills four
 * static vectors in step, once when the class loads, so one index is one row: a lookup finds the
 * row with indexOf in one vector and reads the same position in another. getObject turns text
 * into a Java value chosen by the row's position.
 */
package valdaren.xml.rpc.encoding;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.XMLType;

public class Mapping {

   /**
    * Parallel row vectors where entry i of each describes the same type. Rows without a
    * SOAP-encoding name hold the string "null" in soapTypes, and row 1 holds it in xmlTypes, so
    * these vectors mix QName and String entries.
    */
   static Vector javaTypes;
   static Vector xmlTypes;
   static Vector soapTypes;

   /**
    * Array class for each row at the same index as javaTypes; rows with no dedicated array type
    * use Object[].
    */
   static Vector javaArrayTypes;

   static {
      javaTypes = new Vector();
      xmlTypes = new Vector();
      soapTypes = new Vector();

      javaArrayTypes = new Vector();
      init();
   } // end of static


   /**
    * Searches XML names first, then SOAP names, and returns the Java class of the matching row;
    * for example XSD_INT is row 10 and yields int.class. Returns null when neither vector holds
    * the name.
    */
   public Class getType( QName qname ) {
      if( xmlTypes.indexOf(  qname ) != -1 )
         return (Class )javaTypes.elementAt( xmlTypes.indexOf( qname ) );
      else if( soapTypes.indexOf( qname ) != -1 )
         return (Class )javaTypes.elementAt( soapTypes.indexOf( qname ) );
      return null;
   }

   /**
    * Checks scalar classes before array classes, so int.class and int[] both give XSD_INT from row
    * 10. A class used by several rows, such as Object, resolves to the first one, row 0.
    */
   public QName getXMLType( Class type ) {
      if( javaTypes.indexOf( type ) != -1 )
         return (QName )xmlTypes.elementAt( javaTypes.indexOf( type ) );
      else if( javaArrayTypes.indexOf( type ) != -1 )
         return (QName )xmlTypes.elementAt( javaArrayTypes.indexOf( type ) );
      return null;
   }

   /**
    * Null when no row holds the class, or when its row has no SOAP-encoding name.
    */
   public QName getSOAPType( Class type ) {
      Object soapType = null;
      if( javaTypes.indexOf( type ) != -1 )
         soapType = soapTypes.elementAt( javaTypes.indexOf( type ) );
      else if( javaArrayTypes.indexOf( type ) != -1 )
         soapType = soapTypes.elementAt( javaArrayTypes.indexOf( type ) );
      return soapType instanceof QName ? (QName )soapType : null;
   }

   public boolean isSimpleType( Class type ) {
      if( javaTypes.indexOf( type ) != -1 ) return true;
      return false;
   }

   public boolean isArrayType( Class type ) {
      if( javaArrayTypes.indexOf( type ) != -1 )  return true;
      return false;
   }

   /**
    * Positions 0 and 1 are the anytype and array rows, so only matches at index 2 or later count
    * as simple.
    */
   public boolean isSimpleType( QName qname ) {
      if( ( xmlTypes.indexOf( qname ) > 1 ) || ( soapTypes.indexOf( qname ) > 1 ) )
         return true;
      return false;
   }

   /**
    * Only row 1 holds SOAP_ARRAY, so this tests for that one name.
    */
   public boolean isArrayType( QName qname ) {
      if( soapTypes.indexOf( qname ) == 1 )
         return true;
      return false;
   }

   /**
    * Builds a boxed value from the text according to the row's position; for example xsd:int is
    * row 10, so "42" becomes Integer 42. The wrapper constructors throw NumberFormatException on
    * text they cannot parse.
    */
   public Object getObject( String value, QName qname ) {
      Object ob = null;
      int pos = xmlTypes.indexOf( qname  );
      // If the name is in neither vector, pos stays -1 and the default branch keeps the text as a
      // String.
      if( pos == -1 )
         pos = soapTypes.indexOf( qname  );

      switch( pos ) {
         // Row 5 is dateTime; ob stays null, so the caller gets null rather than the text.
         case 5 :
            // dateTime values are not converted
            break;
         case 8 :
            ob = new Float( value );
            break;
         case 10 :
            ob = new Integer( value );
            break;
         case 6:
            ob = new BigDecimal( value );
            break;
         case 7:
            ob = new Double( value );
            break;
         case 13:
            ob = new Long( value );
            break;
         case 15 :
            ob = new Short( value );
            break;
         case 3 :
            // new Boolean gives true only for "true" in any letter case; any other text, "1"
            // included, gives false.
            ob = new Boolean( value );
            break;
         case 4:
            ob = new Byte( value );
            break;
         case 11:
         case 12:
            ob = new BigInteger( value );
            break;
         case 16 :
            ob = new String( value );
            break;


         // Unknown names and rows without a case, such as anytype, base64 or QName, come back as
         // the unchanged text.
         default:
            ob = new String( value );
      }
      return ob;
   }

   /**
    * Appends the rows in a fixed order that isSimpleType, isArrayType and getObject rely on, so
    * inserting or moving a row shifts every later index.
    */
   private static void init() {
      soapTypes.addElement( QName.valueOf( "anytype" ) );
      xmlTypes.addElement( QName.valueOf( "anytype" ) );
      javaTypes.addElement( Object.class );
      javaArrayTypes.addElement( Object[].class );

      // Row 1: the SOAP array name; its XML entry is the string "null", so no XML QName maps to
      // this row.
      soapTypes.add( XMLType.SOAP_ARRAY );
      xmlTypes.addElement( "null" );
      javaTypes.addElement( Object.class );
      javaArrayTypes.addElement( Object[].class );

      soapTypes.add( XMLType.SOAP_BASE64 );
      xmlTypes.addElement( XMLType.XSD_BASE64 );
      javaTypes.addElement( Object.class );
      javaArrayTypes.addElement( Object[].class );

      soapTypes.add( XMLType.SOAP_BOOLEAN );
      xmlTypes.addElement(  XMLType.XSD_BOOLEAN );
      javaTypes.addElement( boolean.class );
      javaArrayTypes.addElement( boolean[].class );

      soapTypes.add( XMLType.SOAP_BYTE );
      xmlTypes.addElement(  XMLType.XSD_BYTE );
      javaTypes.addElement( byte.class );
      javaArrayTypes.addElement( byte[].class );

      soapTypes.add( "null" );
      xmlTypes.addElement( XMLType.XSD_DATETIME );
      javaTypes.addElement( Calendar.class );
      javaArrayTypes.addElement( Calendar[].class );

      soapTypes.add( "null" );
      xmlTypes.addElement( XMLType.XSD_DECIMAL );
      javaTypes.addElement( BigDecimal.class );
      javaArrayTypes.addElement( BigDecimal[].class );

      soapTypes.add( XMLType.SOAP_DOUBLE );
      xmlTypes.addElement(  XMLType.XSD_DOUBLE );
      javaTypes.addElement( double.class );
      javaArrayTypes.addElement( double[].class );

      soapTypes.add( XMLType.SOAP_FLOAT );
      xmlTypes.addElement(  XMLType.XSD_FLOAT );
      javaTypes.addElement( float.class );
      javaArrayTypes.addElement( float[].class );

      soapTypes.add( "null" );
      xmlTypes.addElement(  XMLType.XSD_HEXBINARY );
      javaTypes.addElement( Object.class );
      javaArrayTypes.addElement( Object[].class );

      soapTypes.add( XMLType.SOAP_INT );
      xmlTypes.addElement(  XMLType.XSD_INT );
      javaTypes.addElement( int.class );
      javaArrayTypes.addElement( int[].class );

      // Rows 11 and 12 both map to BigInteger, so getXMLType(BigInteger.class) returns the row 11
      // name.
      soapTypes.add( "null" );
      xmlTypes.addElement( XMLType.XSD_INTEGER );
      javaTypes.addElement( BigInteger.class );
      javaArrayTypes.addElement( BigInteger[].class );

      soapTypes.add( "null" );
      xmlTypes.addElement( QName.valueOf("{http://www.w3.org/2001/XMLSchema}biginteger") );
      javaTypes.addElement( BigInteger.class );
      javaArrayTypes.addElement( BigInteger[].class );

      soapTypes.add( XMLType.SOAP_LONG );
      xmlTypes.addElement( XMLType.XSD_LONG );
      javaTypes.addElement( long.class );
      javaArrayTypes.addElement( long[].class );

      soapTypes.add( "null" );
      xmlTypes.addElement( javax.xml.rpc.encoding.XMLType.XSD_QNAME );
      javaTypes.addElement( QName.class );
      javaArrayTypes.addElement( QName[].class );

      soapTypes.add( XMLType.SOAP_SHORT );
      xmlTypes.addElement( XMLType.XSD_SHORT );
      javaTypes.addElement( short.class );
      javaArrayTypes.addElement( short[].class );

      soapTypes.add( XMLType.SOAP_STRING );
      xmlTypes.addElement( XMLType.XSD_STRING );
      javaTypes.addElement( String.class );
      javaArrayTypes.addElement( String[].class );
   }


   public Mapping() {
   }
}
