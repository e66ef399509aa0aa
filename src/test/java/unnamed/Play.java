package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game as the host does and drives it as a player: keys through the running canvas,
 * or, with the canvas paused, ticks of the loop run here so that long plays take no real time.
 */
public class Play {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static final int F_UP = 1024, F_DOWN = 2048, F_LEFT = 4096, F_RIGHT = 8192, F_SELECT = 16384,
			F_SOFT_LEFT = 32768, F_SOFT_RIGHT = 65536, F_STAR = 262144, F_POUND = 524288, F_ZERO = 1;
	private static Image offscreen;

	public static GameCanvas start() {
		if (GameCanvas.instance == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.gm2010" });
			offscreen = Image.createImage(240, 320);
		}
		// The host hides and shows the canvas once as it starts, which pauses it; a key resumes.
		boolean resumed = false;
		for (int i = 0, calm = 0; i < 200 && calm < 25; i++) {
			wait(20);
			if (canvas().isPaused()) {
				press(SELECT);
				resumed = true;
				calm = 0;
			} else if (resumed) {
				calm++;
			}
		}
		return canvas();
	}

	public static GameCanvas canvas() {
		return GameCanvas.instance;
	}

	public static SplashScreen screen() {
		return (SplashScreen) GameCanvas.getScreen();
	}

	public static int state() {
		return screen().getState();
	}

	/** A key pressed on the running canvas and released once the loop has taken it. */
	public static void press(int keyCode) {
		canvas().keyPressed(keyCode);
		settle();
		canvas().keyReleased(keyCode);
		settle();
	}

	/**
	 * Waits until the loop has taken the key bits and finished that tick. The bits are read before
	 * the loop's stack, so the sleep seen is the one after the tick that took them.
	 */
	public static void settle() {
		Thread loop = (Thread) field(canvas(), "thread");
		for (int i = 0; i < 500; i++) {
			wait(10);
			if (((Integer) field(canvas(), "keyPressBits")).intValue() == 0
					&& ((Integer) field(canvas(), "keyReleaseBits")).intValue() == 0) {
				StackTraceElement[] top = loop.getStackTrace();
				if (top.length > 0 && top[0].getMethodName().equals("sleep")) {
					return;
				}
			}
		}
		throw new IllegalStateException("the game loop does not take keys");
	}

	public static void wait(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Paints the running screen into the offscreen image n times, as the loop does in a window. */
	public static Image paint(int n) {
		for (int i = 0; i < n; i++) {
			Graphics g = offscreen.getGraphics();
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			GameCanvas.getScreen().paint(g);
		}
		return offscreen;
	}

	/** Stops the canvas loop from touching the screen, so that tick() can run it here. */
	public static void hold() {
		canvas().setPaused(true);
		wait(200);
	}

	public static void release() {
		canvas().setPaused(false);
	}

	/** One pass of the loop: paint, update, then held and pressed key flags. */
	public static Image tick(int held, int pressed) {
		Screen s = GameCanvas.getScreen();
		paint(1);
		s.update();
		if (held != 0 && s.handleHeldKeys(held)) {
			pressed = 0;
		}
		if (pressed != 0) {
			s.handleKeys(pressed);
		}
		return offscreen;
	}

	public static void ticks(int n) {
		for (int i = 0; i < n; i++) {
			tick(0, 0);
		}
	}

	public static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	public static Object field(Object owner, String name) {
		try {
			Class c = owner.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
