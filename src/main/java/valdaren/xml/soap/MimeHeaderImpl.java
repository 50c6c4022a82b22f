/*
 * A header name and value fixed at construction; no method changes them afterward.
 */
package valdaren.xml.soap;

public class MimeHeaderImpl {

	private String name;
	private String value;

	public MimeHeaderImpl(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
