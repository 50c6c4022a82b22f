package valdaren.test;

/** Deployed as a Session service. */
public class Counter {
	int count;

	public int next() {
		return ++count;
	}

	public void reset() {
		count = 0;
	}
}
