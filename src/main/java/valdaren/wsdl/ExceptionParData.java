package valdaren.wsdl;

/**
 * The <code>ExceptionParData</code> class
 * Extends ParData for the parameters of exceptions.
 */
public class ExceptionParData extends ParData {

  public ExceptionParData() {
    super();
  }

}// end of class ExceptionParData
