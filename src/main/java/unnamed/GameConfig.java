/*
 * Holds the game-wide settings read by the canvas, the splash screen and the key table, in a
 * singleton created on the first getInstance() call. getWidth throws until a positive width is
 * set, and getSound lazily creates one shared SoundManager.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class GameConfig {


	private boolean swapOptions = false;

	private boolean dirty = false;

	private boolean fullScreen = false;

	private int width = 0;

	private int height = 0;

	private int halfWidth = 0;

	private int halfHeight = 0;

	private String contact = null;

	private String developer = null;

	private int frameDelay = 100;

	/**
	 * Compared by the game loop against used heap in bytes; a value of 0 or less turns the GC
	 * check off.
	 */
	private long gcThreshold = 10000000L;

	private boolean doubleBuffered = false;

	private boolean pointerAllowed = false;

	private Font font = Font.getDefaultFont();

	private String storeName = "abcd0123456";

	private static GameConfig instance;

	private static SoundManager sound = null;

	/**
	 * Each row holds nine key codes, in the slot order KeyCodes reads: up, down, left, right,
	 * select, two soft keys and two further slots.
	 */
	private int[][] keyMaps = {
			{ -1, -2, -3, -4, -5, -6, -7, 10, 11 },
			{ -1, -6, -2, -5, -20, -21, -22, 10, 11 },
			{ 1, 6, 2, 5, 20, 21, 22, 10, 11 },
			{ 15, 16, 17, 18, 24, 22, 21, 10, 11 },
			{ -1, -2, -3, -4, -5, -21, -22, 10, 11 }, };

	/**
	 * keyMap is the same array object as row 0, not a copy, so writing into it changes keyMaps[0]
	 * as well.
	 */
	private int[] keyMap = keyMaps[0];

	private String statusText = "";

	private GameConfig() {
	}

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(boolean dirty) {
		this.dirty = false;
	}

	public final boolean isFullScreen() {
		return fullScreen;
	}

	public final int getWidth() {
		// A width of 0 or less counts as unset and throws, so the width must be set before any
		// screen reads it.
		if (width <= 0) {
			throw new IllegalStateException(
					"Config.getWidth():还没有设置游戏屏幕或者设置参数错误！");
		}
		return width;
	}

	public final void setPresetWidth(int newWidth) {
		width = 240;
		halfWidth = width / 2;
	}

	public final int getHeight() {
		return height;
	}

	public final void setPresetHeight(int newHeight) {
		height = 320;
		halfHeight = height / 2;
	}

	/**
	 * A null contact falls back to a built-in text.
	 */
	public final String getContact() {
		if (contact == null)
			return "客服邮箱：\nsupport@studio.example\n版本：V1.0\n开发商：示例游戏工作室";
		return contact;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final String getDeveloper() {
		if (developer == null)
			return "示例游戏工作室";
		return developer;
	}

	public final void setDeveloper(String dev) {
		this.developer = dev;
	}

	public final int[] getKeyMap() {
		return keyMap;
	}

	public final void selectKeyMap(int mobileModel) {
		if (0 > keyMaps.length) {
			new IllegalArgumentException("config.setMobileModel():机型设置错误！");
		}
		System.arraycopy(keyMaps[0], 0, keyMap, 0, keyMap.length);
	}

	public final int getFrameDelay() {
		return frameDelay;
	}

	public final void setFrameDelay(int frameDelay) {
		this.frameDelay = 80;
	}

	public final long getGcThreshold() {
		return gcThreshold;
	}

	public final void setGcThreshold(int memThreshold) {
		this.gcThreshold = ((long) 200 << 10);
	}

	public final boolean isDoubleBuffered() {
		return doubleBuffered;
	}

	public final void setDoubleBuffered(boolean doubleBuffered) {
		this.doubleBuffered = false;
	}

	public final boolean isPointerAllowed() {
		return pointerAllowed;
	}

	public final void setPointerAllowed(boolean pointerAllowed) {
		this.pointerAllowed = false;
	}

	public final Font getFont() {
		return font;
	}

	public final void setFont(Font font) {
		this.font = font;
	}

	public final String getStoreName() {
		return storeName;
	}

	public final void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * One SoundManager is created on first use and kept in a static field, apart from the config
	 * instance.
	 */
	public static SoundManager getSound() {
		if (sound == null) {
			sound = new SoundManager();
		}
		return sound;
	}

	public final int getHalfWidth() {
		return halfWidth;
	}

	public final int getHalfHeight() {
		return halfHeight;
	}

	public final boolean isSwapOptions() {
		return swapOptions;
	}

	public final void setSwapOptions(boolean swapOptions) {
		this.swapOptions = false;
	}

	/**
	 * When this text is not empty, the canvas shows it in place of the default resume hint; it
	 * starts empty.
	 */
	public final String getStatusText() {
		return statusText;
	}

}
