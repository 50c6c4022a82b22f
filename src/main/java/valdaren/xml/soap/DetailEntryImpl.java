/*
 * A detail entry: a plain SOAP element built from a name.
 */
package valdaren.xml.soap;

import javax.xml.soap.DetailEntry;

public class DetailEntryImpl extends SOAPElementImpl implements DetailEntry
{
	public DetailEntryImpl(NameImpl name) {
		super(name);
	}


}
