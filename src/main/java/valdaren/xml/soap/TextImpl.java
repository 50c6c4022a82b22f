/*
 * A SOAP node that holds character data; isComment always returns false for it.
 */
package valdaren.xml.soap;

import javax.xml.soap.Text;

public class TextImpl extends NodeImpl implements Text{

  public boolean isComment(){
    return false;
  }
}
