package valdaren.wsdl;

/**
 * The <code>HolderData</code> class
 * This class keep the parameters information
 * like type and name
 */
public class HolderData {

  private String holderName;

  private String holderType;
  
  // True if this holder is a wrapper for an array
  private boolean isArray;
  
  // If isArray is true then this is the type of the Array
  private String arrayType;

  /**
   * <code>setHolderName</code> method
   *
   * @param holderName a <code>String</code> value
   */
  public void setHolderName(String holderName) {
    this.holderName = holderName;
  }
  
  /**
   * <code>getHolderName</code> method
   *
   * @return a <code>String</code> value
   */
  public String getHolderName() {
    return this.holderName;
  }
  /**
   * <code>setHolderType</code> method
   *
   * @param holderType a <code>String</code> value
   */
  public void setHolderType(String holderType) {
    this.holderType = holderType;
  }
  
  /**
   * <code>getHolderType</code> method
   *
   * @return a <code>String</code> value
   */
  public String getHolderType() {
    return this.holderType;
  }

  /**
   * <code>getHolderClassName</code> method
   *
   * @return a <code>String</code> value
   */
  public String getHolderClassName() {
    int i=this.holderName.lastIndexOf(".");
    return this.holderName.substring(i+1,this.holderName.length());
  }
  
  /**
   * <code>setIsArray</code> method
   *
   * @param isArray a <code>boolean</code> value
   */
  public void setIsArray(boolean isArray) {
    this.isArray = isArray;
  }
  
  /**
   * <code>isArray</code> method
   *
   * @return a <code>boolean</code> value
   */
  public boolean isArray() {
    return this.isArray;
  }
  /**
   * <code>setArrayType</code> method
   *
   * @param arrayType a <code>String</code> value
   */
  public void setArrayType(String arrayType) {
    this.arrayType = arrayType;
  }
  
  /**
   * <code>getArrayType</code> method
   *
   * @return a <code>String</code> value
   */
  public String getArrayType() {
    return this.arrayType;
  }
  

}// end of class HolderData
