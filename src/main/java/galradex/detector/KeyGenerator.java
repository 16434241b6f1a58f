package galradex.detector;

/**
 * A helper object for sequentially generate Key objects.
 */
public final class KeyGenerator {

	/**
	 * Keys start at 1 unless a starting point is given.
	 */
	private int currentKeyVal = 1;

	private int endPoint = Integer.MAX_VALUE; // fake max point

	public KeyGenerator() {

	}

	public KeyGenerator(int startingPoint) {

		currentKeyVal = startingPoint;

	}

	public KeyGenerator(int startingPoint, int endPoint) {

		currentKeyVal = startingPoint;
		this.endPoint = endPoint;

	}

	/**
	 * Returns a new Key; exits the program once the end point is reached.
	 * @return the next key.
	 */
	public Key getNextKey() {

		// The key equal to endPoint is never issued. Reaching it ends the JVM with status 0, so
		// the return below is never reached.
		if (currentKeyVal == endPoint) {
			System.err.println("Key exhausted, returning null");
			System.exit(0);
			return null;
		}

		Key key = new Key(currentKeyVal);
		currentKeyVal++;
		return key;
	}

	public void setEndPoint(int val) {
		this.endPoint = val;
	}

	public void setStartingPoint(int val) {
		this.currentKeyVal = val;
	}

	public void reset() {
		// Restarts at 0, unlike the default start of 1.
		currentKeyVal = 0;
	}

	public void reset(int val) {
		currentKeyVal = val;
	}

}
