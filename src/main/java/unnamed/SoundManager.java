package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource at a time while sound is enabled.
 */
public class SoundManager {
	private boolean enabled = false;
	private Player player = null;

	public SoundManager() {
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Stops what is playing and plays the resource loopCount times, -1 until stopped; nothing
	 * while sound is off.
	 */
	public final void play(String path, int loopCount) {
		if (!enabled) {
			return;
		}
		stop();
		try {
			InputStream in = SoundManager.class.getResourceAsStream(path);
			player = Manager.createPlayer(in, "audio/midi");
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			Log.logError("SoundManager.play(): " + path, e);
		}
	}

	public final void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				Log.logError("SoundManager.stop()", e);
			}
			player.close();
			player = null;
		}
	}
}
