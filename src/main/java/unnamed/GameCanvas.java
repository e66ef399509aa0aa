/*
 * Runs the game loop on its own thread. Key and pointer callbacks set bit flags under the canvas
 * lock, and each pass copies them into pressed, released and held masks, repaints, updates the
 * current Screen and hands it the keys. Painting clears to black and draws the Screen, or a resume
 * hint while paused, optionally through an off-screen image. Hiding the canvas pauses it, and a
 * key or pointer event resumes it. Each pass sleeps out the config's frame delay, and any
 * exception ends the loop.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable {
	
	public static GameCanvas instance = null;
	private static int pressedKeys = 0;
	private static int releasedKeys = 0;
	private static int heldKeys = 0;
	/**
	 * The input callbacks write these, and run() drains them under the same lock, so flags that
	 * arrive mid-pass wait for the next pass.
	 */
	private int keyPressBits = 0, keyReleaseBits = 0;
	private static Screen currentScreen;
	private static boolean initialized = false;
	
	MIDlet midlet = null;
	
	private Image backBuffer = null;
	private boolean hasOffscreen = false;
	private int flashFrames = 0;
	
	private int frameCounter = 0;
	
	private Thread thread = null;
	
	private boolean paused = false;
	
	private Graphics backGraphics = null;
	private static boolean skipFrame, skipPointer, dialogShown = false;
	
	/**
	 * hitTouchRegion reads each row as {flag, x, y, width, height}; the array is created only when
	 * pointer events are available at construction.
	 */
	private int[][] touchRegions = null;
	private int hitRegion = -1;
	
	private GameCanvas(MIDlet midlet, boolean fullscreen) {
		instance = this;
		this.midlet = midlet;
		
		setFullScreenMode(true);
		getWidth();
		getHeight();
		if (hasPointerEvents()) {
			touchRegions = new int[5][5];
		}
		// The back buffer is made only when the config asks for it and the platform reports double
		// buffering; it is sized from the config, not from the canvas.
		if (GameConfig.getInstance().isDoubleBuffered() && isDoubleBuffered()) {
			backBuffer = Image.createImage(GameConfig.getInstance().getWidth(), GameConfig.getInstance().getHeight());
			backGraphics = backBuffer.getGraphics();
		}
	}
	
	public GameCanvas(MIDlet midlet) {
		this(midlet, true);
	}
	
	public final void startThread() {
		thread = new Thread(this);
		thread.start();
	}
	
	public final void run() {
		while (true) {
			try {
				long startT = System.currentTimeMillis();
				skipFrame = skipPointer = false;
				// Held gains this pass's presses and loses its releases; for example, held 0b10
				// with press 0b01 and release 0b10 gives held 0b01.
				synchronized (this) {
					pressedKeys = keyPressBits;
					releasedKeys = keyReleaseBits;
					heldKeys |= keyPressBits;
					heldKeys &= ~keyReleaseBits;
					keyPressBits = 0;
					keyReleaseBits = 0;
				}
				if (currentScreen != null) {
					// serviceRepaints waits for paint to finish, so each frame shows the state
					// from before this pass's update.
					repaint();
					serviceRepaints();
					
					if (!paused && currentScreen != null) {
						currentScreen.update();
					}
					
					if (paused) {
						if (0 != heldKeys) {
							setPaused(false);
						}
					} else {
						// If the screen consumes the held keys, this pass's presses are dropped so
						// the same key is not handled twice.
						if (0 != heldKeys && currentScreen.handleHeldKeys(heldKeys)) {
							pressedKeys = 0;
						}
						if (0 != pressedKeys) {
							currentScreen.handleKeys(pressedKeys);
						}
					}
				}
				
				// When input arrived during this pass, the GC check and sleep are skipped so the
				// next pass starts at once.
				boolean hasInput = keyPressBits != 0 || keyReleaseBits != 0;
				
				if (!hasInput) {
					if (GameConfig.getInstance().getGcThreshold() > 0 && Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() > GameConfig.getInstance().getGcThreshold()) {
						System.gc();
					}
					// Sleeps for what remains of the frame delay; for example, a 100 ms delay
					// after a 30 ms pass sleeps 70 ms, and an overrun still sleeps 1 ms.
					long sleepMS = GameConfig.getInstance().getFrameDelay() - (System.currentTimeMillis() - startT);
					if (sleepMS > 0) {
						Thread.sleep(sleepMS);
					} else {
						Thread.sleep(1);
					}
				}
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, breaks out of the loop and ends
				// the thread.
				e.printStackTrace();
				break;
			}
		}
	}
	
	protected final synchronized void keyPressed(int key) {
		int flag = keyToFlag(key);
		keyPressBits |= flag;
	}
	
	protected final void keyRepeated(int key) {
		int flag = keyToFlag(key);
		heldKeys |= flag;
	}
	
	protected final synchronized void keyReleased(int key) {
		int flag = keyToFlag(key);
		keyReleaseBits |= flag;
		// Releasing any key clears every held flag, not only this key's.
		if (0 != heldKeys) {
			heldKeys = 0;
		}
	}
	
	public final void paint(Graphics g) {
		if (null != backBuffer) {
			backGraphics.setColor(0x000000);
			backGraphics.fillRect(0, 0, getWidth(), getHeight());
			backGraphics.setFont(GameConfig.getInstance().getFont());
			if (paused) {
				drawStartHint(backGraphics);
			} else if (null != currentScreen) {
				currentScreen.paint(backGraphics);
			}
		} else {
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setFont(GameConfig.getInstance().getFont());
			if (paused) {
				drawStartHint(g);
			} else if (null != currentScreen) {
				currentScreen.paint(g);
			}
		}
			
		{
			int hShift = 0;
			int vShift = 0;
			
			boolean effected = flashFrames > 0;
			if (!effected) {
				if (null != backBuffer) {
					g.drawImage(backBuffer, hShift, vShift, 0);
				} else {
					g.translate(-hShift, -vShift);
				}
			} else {
				--flashFrames;
				if (null != backBuffer) {
					g.drawImage(backBuffer, hShift, vShift * (flashFrames % 2), 0);
				} else {
					g.translate(-hShift, -vShift * (flashFrames % 2));
				}
			}
		}
	}
	
	private void drawStartHint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameConfig.getInstance().getWidth(), GameConfig.getInstance().getHeight());
		g.setColor(0xff0000);
		
		g.setFont(GameConfig.getInstance().getFont());
		if(GameConfig.getInstance().getStatusText().equals("")){
			if (hasPointerEvents()) {
				g.drawString("点击屏幕继续", GameConfig.getInstance().getWidth() >> 1, GameConfig.getInstance().getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString("按任意键继续", GameConfig.getInstance().getWidth() >> 1, GameConfig.getInstance().getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
			}
		}
		else
		{
			g.drawString(GameConfig.getInstance().getStatusText(), GameConfig.getInstance().getWidth() >> 1, GameConfig.getInstance().getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
		}
		
	}
	
	public static void setScreen(Screen screen) {
		currentScreen = screen;
	}
	
	/**
	 * Releases the flag of the region under the release point if one is hit, otherwise the region
	 * recorded at press time, then clears the record.
	 */
	protected final synchronized void pointerReleased(int x, int y) {
		if (paused) {
			setPaused(false);
		} else if (hasPointerEvents() && null != touchRegions) {
			hitTouchRegion(x, y);
			if (-1 != hitRegion) {
				keyReleaseBits |= touchRegions[hitRegion][0];
				hitRegion = -1;
			}
		}
	}
	
	protected final synchronized void pointerPressed(int x, int y) {
		if (paused) {
			setPaused(false);
		} else if (hasPointerEvents() && null != touchRegions && currentScreen.isTouchEnabled()) {
			int flag = hitTouchRegion(x, y);
			if (-1 != hitRegion) {
				keyPressBits |= flag;
			}
		}
	}

	protected final void pointerDragged(int x, int y) {
			if (paused) {
				setPaused(false);
			} else {
				hasPointerEvents();
			}
	}
	
	/**
	 * Maps a platform key code to one bit flag, or 0 if the key is not mapped, so several keys can
	 * be combined in one mask.
	 */
	private static int keyToFlag(int key) {
		int flag = 0;
		// keypad keys and their QWERTY letter counterparts share one flag
		switch (key) {
		case Canvas.KEY_NUM0:
		case 109:
			flag = 1;
			break;
		case Canvas.KEY_NUM1:
		case 114:
			flag = 2;
			break;
		case Canvas.KEY_NUM2:
		case 116:
			flag = 4;
			break;
		case Canvas.KEY_NUM3:
		case 121:
			flag = 8;
			break;
		case Canvas.KEY_NUM4:
		case 102:
			flag = 16;
			break;
		case Canvas.KEY_NUM5:
		case 103:
			flag = 32;
			break;
		case Canvas.KEY_NUM6:
		case 104:
			flag = 64;
			break;
		case Canvas.KEY_NUM7:
		case 118:
			flag = 128;
			break;
		case Canvas.KEY_NUM8:
		case 98:
			flag = 256;
			break;
		case Canvas.KEY_NUM9:
		case 110:
			flag = 512;
			break;
		case Canvas.KEY_POUND:
		case 106:
			flag = 524288;
			break;
		case Canvas.KEY_STAR:
		case 117:
			flag = 262144;
			break;
		default:
			// if-else is used because KeyCodes values are not compile-time constants and so cannot
			// be case labels.
			if (key == KeyCodes.keyUp) {
				flag = 1024;
			} else if (key == KeyCodes.keyDown) {
				flag = 2048;
			} else if (key == KeyCodes.keyLeft) {
				flag = 4096;
			} else if (key == KeyCodes.keyRight) {
				flag = 8192;
			} else if (key == KeyCodes.keySelect) {
				flag = 16384;
			} else if (key == KeyCodes.keySoftLeft) {
				flag = 32768;
			} else if (key == KeyCodes.keySoftRight) {
				flag = 65536;
			} else if (key == KeyCodes.keySlot7) {
				flag = 1048576;
			} else if (key == KeyCodes.keySlot8) {
				flag = 2097152;
			}
			break;
		}
		return flag;
	}
	
	protected final void showNotify() {
		super.showNotify();
	}
	
	protected final void hideNotify() {
		super.hideNotify();
		setPaused(true);
	}
	
	public final boolean hasPointerEvents() {
		return GameConfig.getInstance().isPointerAllowed() && super.hasPointerEvents();
	}

	public static Screen getScreen() {
		return currentScreen;
	}
	
	public final boolean isPaused() {
		return paused;
	}
	
	/**
	 * Tells the Screen only about an actual change, but clears every input mask on each call, so a
	 * stale press cannot act after resuming.
	 */
	public final void setPaused(boolean paused) {
		if (this.paused != paused) {
			this.paused = paused;
			if (currentScreen != null) {
				currentScreen.setActive(!paused);
			}
		}
		this.keyPressBits = this.keyReleaseBits = this.pressedKeys = this.releasedKeys = this.heldKeys = 0;
		
		heldKeys = 0;
	}
	
	private int hitTouchRegion(int x, int y) {
		if (null == touchRegions) {
			return 0;
		}
		// Scans from the last row down, so a later row wins where rectangles overlap, and edges
		// are inclusive. On a miss it returns 0 and leaves hitRegion unchanged.
		for (int i = touchRegions.length - 1; i >= 0; i--) {
			if (x >= touchRegions[i][1] && y >= touchRegions[i][2] && x <= touchRegions[i][1] + touchRegions[i][3] && y <= touchRegions[i][2] + touchRegions[i][4]) {
				hitRegion = i;
				return touchRegions[i][0];
			}
		}
		return 0;
	}
	
	
}
