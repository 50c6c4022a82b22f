package valdaren.server;

import valdaren.deployment.DeploymentReader;
import valdaren.deployment.deployedServices;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.HandlerRegistryImpl;

import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The server's start: it reads the deployment descriptor named by the init-parameter
 * "deployment" (a webapp resource) once, and hands each POST to a new callWebService with the
 * service named by the last path segment of the request URI.
 */
public class WebServiceServlet extends HttpServlet {

	TypeMappingRegistryImpl typeRegistry;
	HandlerRegistryImpl handlerRegistry;
	ProviderManager providerManager;
	deployedServices services;

	public void init() throws ServletException {
		typeRegistry = new TypeMappingRegistryImpl();
		handlerRegistry = new HandlerRegistryImpl();
		providerManager = new ProviderManager();
		services = new deployedServices();
		String deployment = getInitParameter("deployment");
		try (InputStream is = getServletContext().getResourceAsStream(deployment)) {
			if (is == null)
				throw new ServletException("Deployment descriptor " + deployment + " not found");
			new DeploymentReader(services, typeRegistry, handlerRegistry).read(is);
		} catch (ServletException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException("Error in deployment descriptor " + deployment, e);
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		String uri = request.getRequestURI();
		response.setContentType("text/xml");
		new callWebService(typeRegistry, handlerRegistry, providerManager).invoke(
				request.getRequestURL().toString(), uri.substring(uri.lastIndexOf("/") + 1), services, request, response);
	}

	public void destroy() {
		providerManager.destroy();
	}
}
