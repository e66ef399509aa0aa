/*
 * Draws the animated game backdrop and the track strip, and publishes layout constants derived
 * from the screen size, such as horizonY, for other classes. paint loads one of six backdrop
 * images per call. init must run before drawSegment, which needs the track image.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Gfx;

/**
 * 游戏背景
 * 
 */
public class GameBackground implements GameConstants {

	public static final int screenWidth = GameConfig.getInstance().getWidth();

	private static int screenHeight = GameConfig.getInstance().getHeight();

	public static final int groundY = screenHeight - 35;

	public static final int horizonY = screenHeight - 60;

	public static final int stageWidth = GameConfig.getInstance().getWidth();

	private int[] colors = {0x4E89C7, 0x8BB7D8, 0xDAC954, 0x74ADDF};

	public static int scrollOffset = 0;

	public static int scrollSpeed = 0;

	private int frame = 0;

	private Image trackImage = null;
	
	private String[] bgPaths =  new String[]{
			"/gamebg/bg0.png",
			"/gamebg/bg1.png",
			"/gamebg/bg2.png",
			"/gamebg/bg3.png",
			"/gamebg/bg2.png",
			"/gamebg/bg1.png",
	};

	public GameBackground() {
	}

	public final void init(int level) {
		trackImage = Gfx.loadImage("/gamebg/guidao0.png");
	}

	public final void paint(Graphics g) {
		// frame/2 shows each image for two paints, cycling bg0, bg1, bg2, bg3, bg2, bg1 and back.
		Image bgimg = Gfx.loadImage(bgPaths[(frame/2)%bgPaths.length]);
		Gfx.drawImage(g, bgimg,0,0, 0);
		// Past 1000 the counter resets without advancing, which restarts the cycle at bg0.
		if (frame>1000) {
			frame = 0;
			return;
		}
		frame++;
	}

	/**
	 * 绘制轨道线
	 * 
	 * @param g
	 * @param type
	 */
	public final void drawSegment(Graphics g, int type, int scrOff) {
		// The track image holds three strips side by side; type picks one, drawn from the left
		// edge with its bottom at screenHeight + scrOff + 1.
		int stripWidth = trackImage.getWidth() / 3;
		Gfx.drawRegion(g, trackImage, type * stripWidth, 0, stripWidth, trackImage
				.getHeight(), 0, 0, screenHeight + scrOff + 1, Graphics.BOTTOM
				| Graphics.LEFT);
	}
}
