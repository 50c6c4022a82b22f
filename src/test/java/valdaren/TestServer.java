/*
 * Starts one embedded Jetty server, mounts the web-service servlet under /services/ with the test
 * deployment descriptor, and gives tests the base URL and ready-made calls.
 */
package valdaren;

import valdaren.server.WebServiceServlet;
import valdaren.xml.rpc.CallImpl;

import java.net.InetSocketAddress;

import javax.xml.namespace.QName;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts, once for all tests, the servlet in an embedded Jetty on a free localhost port with
 * src/test/resources/deployment.xml, and makes calls to its services.
 */
public class TestServer {
	static String base;

	/**
	 * Synchronized so that concurrent tests start only one server. Port 0 lets the system pick a
	 * free port, which is read back from the first connector once the server has started.
	 */
	public static synchronized String start() throws Exception {
		if (base == null) {
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			ServletContextHandler context = new ServletContextHandler();
			context.setResourceBase("src/test/resources");
			ServletHolder holder = context.addServlet(WebServiceServlet.class, "/services/*");
			holder.setInitParameter("deployment", "/deployment.xml");
			holder.setInitOrder(1);
			server.setHandler(context);
			server.start();
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/services/";
		}
		return base;
	}

	/**
	 * Aims the call at the named service with the operation in urn:test; parameters and return
	 * type are left to the caller.
	 */
	public static CallImpl call(String service, String operation) throws Exception {
		CallImpl call = new CallImpl();
		call.setTargetEndpointAddress(start() + service);
		call.setOperationName(new QName("urn:test", operation));
		return call;
	}
}
