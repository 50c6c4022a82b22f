/*
 * Holder that carries a Point through INOUT parameters, as move uses it.
 */
package valdaren.test.holders;

import valdaren.test.Point;

import javax.xml.rpc.holders.Holder;

public class PointHolder implements Holder {
	public Point value;
}
