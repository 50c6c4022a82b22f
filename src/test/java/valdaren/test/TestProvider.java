/*
 * Service provider that runs the target method by reflection, prefixes its result with provided:
 * and wraps any failure in a RuntimeException.
 */
package valdaren.test;

import valdaren.server.ServiceProvider;

import java.lang.reflect.Method;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

public class TestProvider implements ServiceProvider {
	public Object invokeMethod(SOAPMessageContext ctx, Method theMethod, Object targetOb, Object[] params) {
		try {
			return "provided:" + theMethod.invoke(targetOb, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
