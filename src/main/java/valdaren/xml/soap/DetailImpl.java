package valdaren.xml.soap;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.Name;

public class DetailImpl extends SOAPElementImpl implements Detail
{
	/**
	 * The entries added with addDetailEntry; each is also a child of this element, so it is written.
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
			addChildElement(detailEntry);
			return detailEntry;
	  }

	  public Iterator getDetailEntries()
	  {
		  return detailEntries.iterator();
	  }
};
