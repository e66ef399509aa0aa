/*
 * Stand-in for the missing third-party SDK in package zz: the listener type the game implements.
 */
package zz;

public interface CompletionListener {

	void onFinished();
}
