package valdaren.xml.soap;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.Name;

public class DetailImpl extends SOAPElementImpl implements Detail
{
	/**
	 * Entries are kept only in this list, not in the element's own children.
	 */
	Vector detailEntries;
	public DetailImpl()
	{
		super("Detail");
		detailEntries = new Vector();
	}

	  public DetailEntry addDetailEntry(Name name)
	  {
		  // The cast requires a NameImpl; any other Name implementation throws ClassCastException.
		  DetailEntryImpl detailEntry = new DetailEntryImpl((NameImpl)name);
			detailEntries.addElement(detailEntry);
			return detailEntry;
	  }

	  public Iterator getDetailEntries()
	  {
		  return detailEntries.iterator();
	  }
};
