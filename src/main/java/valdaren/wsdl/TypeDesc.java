package valdaren.wsdl;

import javax.xml.namespace.QName;

/**
 * This class describes the metadata for a single complex Type
 *
 */
public class TypeDesc {
	// Descriptions of the fields of the type
	private ElementDesc[] fields;
	// Class of the Java type described by this TypeDesc
	private Class javaClass;
	// qname of the corresponding xml type
	private QName xmlType;


	public TypeDesc(Class javaClass) {
		this.javaClass = javaClass;
	}
    /**
     * Gets the fields of this TypeDesc.
     *
     * @return fields
     */
    public ElementDesc[] getFieldEs() {
        return fields;
    }

    /**
     * Gets an specific field of this TypeDesc based on the fieldName.
     *
     * @return field
     */
    public ElementDesc getFieldE(String fieldName) {
			if (fields == null)
				return null;
			for (int i = 0 ; i<fields.length ; i++ ) {
				if (fields[i].getFieldName().equals(fieldName))
					return fields[i];
			}
      return null;
    }



    /**
     * Add an specific field of this TypeDesc.
     *
     * @param desc
     */
	public void addFieldDesc(ElementDesc desc) {
		int len = 0;
		if (fields != null)
			len = fields.length;
		ElementDesc[] tempFields = new ElementDesc[len+1];
		if (fields != null)
			System.arraycopy(fields, 0, tempFields, 0, len);

		tempFields[len] = desc;
		fields = tempFields;
	}


    /**
     * Gets the xmlType of this TypeDesc.
     *
     * @return xmlType
     */
    public QName getXmlType() {
        return xmlType;
    }


    /**
     * Sets the xmlType of this TypeDesc.
     *
     * @param xmlType
     */
    public void setXmlType(QName xmlType) {
        this.xmlType = xmlType;
    }

}
