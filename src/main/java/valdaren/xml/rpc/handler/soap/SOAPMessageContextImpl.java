/*
 * Carries the SOAP message for handlers on top of the generic message context.
 */
package valdaren.xml.rpc.handler.soap;

import valdaren.xml.rpc.handler.MessageContextImpl;

import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

public class SOAPMessageContextImpl extends MessageContextImpl implements SOAPMessageContext {

  SOAPMessage message;
  String[] roles;

  public SOAPMessageContextImpl() {
  }

  /**
   * Saves only when saveRequired reports pending changes; a failing save is printed and the
   * unsaved message is still returned.
   */
  public SOAPMessage getMessage() {
    if (message.saveRequired()) {
      try
      {
        message.saveChanges();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return message;
  }

  public String[] getRoles() {
    return roles;
  }

  public void setMessage(SOAPMessage message) {
    this.message=message;
  }

}
