package unnamed;

/**
 * Run by a Dialog when it is confirmed.
 */
public interface Callback {

	void execute();
}
