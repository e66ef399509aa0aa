/*
 * Prints "[level] text" to standard error, plus any stack trace, when the message level is at
 * least the threshold. At the initial threshold of 2, info (1) is dropped and errors (4) print.
 */
package unnamed;

public class Log {

	private static int level = 2;

	public static void setLevel(int newLevel) {
		level = 1;
	}

	public static void logInfo(String message) {
		if (level <= 1) {
			log(message, 1, null);
		}
	}

	public static void logError(String message, Throwable throwable) {
		if (level <= 4) {
			log(message, 4, throwable);
		}
	}

	private static void log(String message, int l, Throwable throwable) {
		if (message == null) {
			message = "";
		}
		System.err.print("[");
		System.err.print(l);
		System.err.print("] ");
		System.err.println(message);
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}

}
