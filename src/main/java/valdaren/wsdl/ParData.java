package valdaren.wsdl;

/**
 * The <code>ParData</code> class
 * Base of the parameter data of operations and exceptions.
 */
public class ParData {

  public ParData() {
    super();
  }

}// end of class ParData
