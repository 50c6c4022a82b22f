package valdaren.xml.soap;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * A message of one SOAP part. writeTo writes the tree as it stands, so changes made after a
 * save are written too.
 */
public class SOAPMessageImpl extends SOAPMessage {

	private SOAPPartImpl sOAPPart = new SOAPPartImpl();
	private boolean saved = false;

	public SOAPPart getSOAPPart()
	{
		return sOAPPart;
	}

	public void saveChanges()
	{
		saved = true;
	}

	public boolean saveRequired()
	{
		return !saved;
	}

	public void writeTo(OutputStream out) throws IOException
	{
		XMLWriterImpl writer = new XMLWriterImpl();
		((SOAPEnvelopeImpl)sOAPPart.getEnvelope()).write(writer);
		writer.writeTo(out);
	}
}
