package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.leidian.ProgressBar;
import com.valroto.leidian.TiledBackground;

/**
 * The running screen as GameCanvas sees it: forwards the loop's calls to the game side and
 * routes keys to an open dialog first.
 */
public abstract class Screen {
	private Dialog dialog = null;
	private ProgressBar progressBar = null;

	public abstract void updateTick();

	public abstract void paintScreen(Graphics g);

	public abstract void handleKeyPress(int keys);

	public abstract boolean handleGameKey(int keys);

	public abstract boolean isAnimating();

	public abstract void setMusicPlaying(boolean play);

	public final void update() {
		updateTick();
	}

	public final void paint(Graphics g) {
		paintScreen(g);
		if (dialog != null) {
			Dialog.draw(g);
		}
	}

	/**
	 * While a dialog is open: the left soft key or select closes it and runs its callback, the
	 * right soft key closes a confirm without running it.
	 */
	public final void handleKeys(int keys) {
		if (isAnimating()) {
			return;
		}
		if (dialog == null) {
			handleKeyPress(keys);
		} else if (Gfx.keyPressed(keys, 32768 | 16384 | 32)) {
			Dialog done = dialog;
			dialog = null;
			done.runCallback();
		} else if (Gfx.keyPressed(keys, 65536) && dialog.getType() == 0) {
			dialog = null;
		}
	}

	public final boolean handleHeldKeys(int keys) {
		if (dialog == null) {
			return handleGameKey(keys);
		}
		return false;
	}

	public final boolean isTouchEnabled() {
		return GameConfig.getInstance().isPointerAllowed();
	}

	public final void setActive(boolean active) {
		setMusicPlaying(active);
	}

	public static Image loadImage(String path) {
		return Gfx.loadImage(path);
	}

	public final void showConfirm(Callback callback, String title, String text) {
		dialog = new Dialog(callback, (byte) 0, title, text);
		dialog.show();
	}

	public final void showMessage(Callback callback, String title, String text) {
		dialog = new Dialog(callback, (byte) 1, title, text);
		dialog.show();
	}

	public final void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Soft-key buttons at the bottom corners; -1 draws none.
	 */
	public final void drawButtons(Graphics g, byte left, byte right) {
		Image bt = Gfx.loadImage("/bt.png");
		int by = GameConfig.getInstance().getHeight() - (bt.getHeight() >> 1);
		int bx = bt.getWidth() >> 1;
		progressBar.drawProgress(g, left, bx, by);
		progressBar.drawProgress(g, right, GameConfig.getInstance().getWidth() - bx, by);
	}

	/**
	 * Dims the running level under the pause menu.
	 */
	public final void paintGame(Graphics g) {
		TiledBackground.drawBackground(g);
	}
}
