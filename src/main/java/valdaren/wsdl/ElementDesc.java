package valdaren.wsdl;

import javax.xml.namespace.QName;

/**
 * This class describes the metadata for a single field in a complex Type.
 * It is a simple bean container.
 *
 * 
 */

public class ElementDesc {
    // Name of the field in the Java class
    private String fieldName;
    // Marshaled XML element name
    private QName xmlName;
    // Marshaled XML type
    private QName xmlType;
    private int minOccurs;
    private int maxOccurs;
    /**
     * Gets the fieldName of this ElementDesc.
     *
     * @return fieldName
     */
    public String getFieldName() {
        return fieldName;
    }
    /**
     * Sets the fieldName of this ElementDesc.
     *
     * @param fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    /**
     * Gets the xmlName of this ElementDesc.
     *
     * @return xmlName
     */
    public QName getXmlName() {
        return xmlName;
    }
    /**
     * Sets the xmlName of this ElementDesc.
     *
     * @param xmlName
     */
    public void setXmlName(QName xmlName) {
        this.xmlName = xmlName;
    }


    /**
     * Gets the xmlType of this ElementDesc.
     *
     * @return xmlType
     */
    public QName getXmlType() {
        return xmlType;
    }


    /**
     * Sets the xmlType of this ElementDesc.
     *
     * @param xmlType
     */
    public void setXmlType(QName xmlType) {
        this.xmlType = xmlType;
    }


    /**
     * Gets the minOccurs of this ElementDesc.
     *
     * @return minOccurs
     */
    public int getMinOccurs() {
        return minOccurs;
    }


    /**
     * Sets the minOccurs of this ElementDesc.
     *
     * @param minOccurs
     */
    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }


    /**
     * Gets the maxOccurs of this ElementDesc.
     *
     * @return maxOccurs
     */
    public int getMaxOccurs() {
        return maxOccurs;
    }


    /**
     * Sets the maxOccurs of this ElementDesc.
     *
     * @param maxOccurs
     */
    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }
}
