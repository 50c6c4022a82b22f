/*
 * Adds no members, so it behaves exactly as a Vector.
 */
package valdaren.util;

import java.util.Vector;

public class ListImpl extends Vector
{
}
