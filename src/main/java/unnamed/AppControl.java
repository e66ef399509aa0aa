package unnamed;

public class AppControl {

	/**
	 * Ends the MIDlet that the running canvas belongs to.
	 */
	public static void exit() {
		GameCanvas.instance.midlet.notifyDestroyed();
	}
}
