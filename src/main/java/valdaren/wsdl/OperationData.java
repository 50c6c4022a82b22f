package valdaren.wsdl;

/**
 * The <code>OperationData</code> class
 */
public class OperationData {

  private String operationName;

  private String operationNameSpace;

  private ParData[] parDataResponse;

  private ParData[] parDataRequest;

  private ExceptionData[] exceptions;

  public OperationData() {
    super();
  }
  /**
   * <code>setOperationName</code> method
   *
   * @param operationName a <code>String</code> value
   */
  public void setOperationName(String operationName) {
    this.operationName = operationName;
  }
  
  /**
   * <code>getOperationName</code> method
   *
   * @return a <code>String</code> value
   */
  public String getOperationName() {
    return this.operationName;
  }
  /**
   * <code>setOperationNameSpace</code> method
   *
   * @param operationNameSpace a <code>String</code> value
   */
  public void setOperationNameSpace(String operationNameSpace) {
    this.operationNameSpace = operationNameSpace;
  }
  
  /**
   * <code>getOperationNameSpace</code> method
   *
   * @return a <code>String</code> value
   */
  public String getOperationNameSpace() {
    return this.operationNameSpace;
  }
  /**
   * <code>setParDataRequest</code> method
   *
   * @param parDataRequest a <code>ParData[]</code> value
   */
  public void setParDataRequest(ParData[] parDataRequest) {
    this.parDataRequest = parDataRequest;
  }
  
  /**
   * <code>getParDataRequest</code> method
   *
   * @return a <code>ParData[]</code> value
   */
  public ParData[] getParDataRequest() {
    return this.parDataRequest;
  }
  /**
   * <code>setParDataResponse</code> method
   *
   * @param parDataResponse a <code>ParData[]</code> value
   */
  public void setParDataResponse(ParData[] parDataResponse) {
    this.parDataResponse = parDataResponse;
  }
  
  /**
   * <code>getParDataResponse</code> method
   *
   * @return a <code>ParData[]</code> value
   */
  public ParData[] getParDataResponse() {
    return this.parDataResponse;
  }
  /**
   * <code>setExceptions</code> method
   *
   * @param exceptions a <code>ExceptionData[]</code> value
   */
  public void setExceptions(ExceptionData[] exceptions) {
    this.exceptions = exceptions;
  }
  
  /**
   * <code>getExceptions</code> method
   *
   * @return a <code>ExceptionData[]</code> value
   */
  public ExceptionData[] getExceptions() {
    return this.exceptions;
  }
}
