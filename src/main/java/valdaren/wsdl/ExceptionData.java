package valdaren.wsdl;

/**
 * The <code>ExceptionData</code> class
 */
public class ExceptionData {

  private String name;

  private ExceptionParData[] exceptionParam;

  /**
   * <code>setName</code> method
   *
   * @param name a <code>String</code> value
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * <code>getName</code> method
   *
   * @return a <code>String</code> value
   */
  public String getName() {
    return this.name;
  }
  /**
   * <code>setExceptionParam</code> method
   *
   * @param exceptionParam a <code>ExceptionParData[]</code> value
   */
  public void setExceptionParam(ExceptionParData[] exceptionParam) {
    this.exceptionParam = exceptionParam;
  }
  
  /**
   * <code>getExceptionParam</code> method
   *
   * @return a <code>ExceptionParData[]</code> value
   */
  public ExceptionParData[] getExceptionParam() {
    return this.exceptionParam;
  }
}
