package valdaren.xml.soap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.soap.SOAPMessage;

/**
 * Posts messages over HTTP as text/xml. It keeps the id cookie that the server set and sends it
 * back on later calls, which is how a session service knows the caller; close ends the current
 * connection only, so the object can be used again.
 */
public class SOAPConnectionImpl {

	private String idCookie;
	private HttpURLConnection connection;

	public SOAPMessage call(SOAPMessage message, Object endpoint)
	{
		try
		{
			InputStream is = post((SOAPMessageImpl)message, endpoint);
			return new MessageFactoryImpl().createMessage(null, is);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public void callOneWay(SOAPMessage message, Object endpoint)
	{
		try
		{
			post((SOAPMessageImpl)message, endpoint).close();
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	private InputStream post(SOAPMessageImpl message, Object endpoint) throws Exception
	{
		connection = (HttpURLConnection)new URL(endpoint.toString()).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"\"");
		if (idCookie != null)
			connection.setRequestProperty("Cookie", idCookie);
		message.writeTo(connection.getOutputStream());
		InputStream is = connection.getInputStream();
		String cookie;
		for (int i=1;(cookie = connection.getHeaderField(i)) != null;i++)
		{
			if ("Set-Cookie".equalsIgnoreCase(connection.getHeaderFieldKey(i)) && cookie.startsWith("id="))
				idCookie = cookie.split(";")[0];
		}
		return is;
	}

	public void close()
	{
		if (connection != null)
			connection.disconnect();
		connection = null;
	}
}
