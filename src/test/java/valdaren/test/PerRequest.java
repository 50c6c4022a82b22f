/*
 * Request-scoped service that counts init and destroy calls in static fields, so tests can see one
 * object built per call.
 */
package valdaren.test;

import javax.xml.rpc.server.ServiceLifecycle;

/** Deployed as a Request service. */
public class PerRequest implements ServiceLifecycle {
	public static int inits, destroys;
	int hits;

	public void init(Object context) { inits++; }
	public void destroy() { destroys++; }

	public int hit() {
		return ++hits;
	}

	public int fail() {
		hits++;
		throw new IllegalStateException("fail");
	}
}
