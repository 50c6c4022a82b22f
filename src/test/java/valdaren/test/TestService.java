/*
 * Methods the test services dispatch to. There is one echo per simple type, split and move work
 * through holders, and mirror handles the complex type. record stores its argument in a volatile
 * static that a polling test reads from another thread.
 */
package valdaren.test;

import valdaren.test.holders.PointHolder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.rpc.holders.CalendarHolder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

/**
 * The test services' methods; the deployment descriptor of the tests names them.
 */
public class TestService {
	public static volatile String recorded;

	public String echo(String v) { return v; }
	public int echo(int v) { return v; }
	public long echo(long v) { return v; }
	public short echo(short v) { return v; }
	public byte echo(byte v) { return v; }
	public boolean echo(boolean v) { return v; }
	public float echo(float v) { return v; }
	public double echo(double v) { return v; }
	public BigDecimal echo(BigDecimal v) { return v; }
	public BigInteger echo(BigInteger v) { return v; }
	public Calendar echo(Calendar v) { return v; }
	public int[] echo(int[] v) { return v; }
	public byte[] echo(byte[] v) { return v; }

	/**
	 * With a = 21, c = x and d at 1000 ms, b becomes 42, c becomes x21 and d moves to 1021 ms.
	 */
	public void split(int a, IntHolder b, StringHolder c, CalendarHolder d) {
		b.value = a * 2;
		c.value = c.value + a;
		d.value.setTimeInMillis(d.value.getTimeInMillis() + a);
	}

	public void move(PointHolder p, int dx) {
		p.value.x += dx;
	}

	public Point mirror(Point p) {
		Point m = new Point();
		m.x = p.y;
		m.y = p.x;
		return m;
	}

	public void record(String s) {
		recorded = s;
	}
}
