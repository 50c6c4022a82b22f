/*
 * Base64 text of byte arrays, handed on to java.util.Base64; decoding skips line breaks.
 */
package valdaren.xml.rpc.encoding;

public class Base64 {
   public static String encode( byte[] data ) {
      return java.util.Base64.getEncoder().encodeToString( data );
   }

   public static byte[] decode( String text ) {
      return java.util.Base64.getMimeDecoder().decode( text );
   }
}
