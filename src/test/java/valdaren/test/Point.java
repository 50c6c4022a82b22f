/*
 * Two-int bean whose getTypeDesc describes fields x and y as xsd:int. The complex-type serializer
 * and deserializer use that description to map the fields.
 */
package valdaren.test;

import valdaren.wsdl.ElementDesc;
import valdaren.wsdl.TypeDesc;

import javax.xml.rpc.encoding.XMLType;

/** A complex type, {urn:test}Point in the tests' deployment. */
public class Point {
	public int x;
	public int y;

	public TypeDesc getTypeDesc() {
		TypeDesc td = new TypeDesc(Point.class);
		for (String name : new String[] {"x", "y"}) {
			ElementDesc field = new ElementDesc();
			field.setFieldName(name);
			field.setXmlType(XMLType.XSD_INT);
			td.addFieldDesc(field);
		}
		return td;
	}
}
