/*
 * Stand-in for the missing third-party SDK in package zz: only the members the game calls.
 * The check always refuses and does nothing else.
 */
package zz;

public class Loader {

	public Loader(boolean flag) {
	}

	public boolean check() {
		return false;
	}
}
