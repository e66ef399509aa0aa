/*
 * Holds shared screen tables and the two intro story lines, and tiles a background image down the
 * screen. drawBackground calls Gfx.loadImage each time it runs.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Gfx;

/**
 * 平铺背景
 * 
 */
public class TiledBackground {

	public final static int[][] points = {
			{ 75, 269 },
			{ 144, 272 },
			{ 171, 231 },
			{ 166, 180 },
			{ 112, 193 },
			{ 50, 211 },
			{ 43, 154 },
			{ 78, 128 },
			{ 142, 122 },
			{ 211, 122 },
			{ 198, 85 },
			{ 107, 80 }
	};
	
	private static final int[] heights = {100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 200, 200};
	
	private static final int[][] offPoint = {
		{66,35},
		{0,70},
		{65,104},
		{0,142},
		{131,141},
		{65,179}
	};
	
	/**
	 * 游戏脚本
	 */
	public final static String messages[] = {
        "企鹅们的家园遭到了，一群怪鱼的侵袭。它们肆意破坏海域，使企鹅们苦不堪言...",
        "危难时刻，总有大英雄出现，看那就是你！闪亮登场..."
    };

	/**
	 * 绘制背景
	 * 
	 * @param g
	 */
	public static void drawBackground(Graphics g) {
		//背景图片
		Image img = Gfx.loadImage("/tmbg.png");
		
		//绘制背景
		for (int y = 0; y < GameConfig.getInstance().getHeight(); y += img.getHeight()) {
			// Tiles stack at x 0 from y 0 until the screen height is covered, so the last tile may
			// run past the bottom.
			Gfx.drawImage(g, img, 0, y, 0);
		}
	}
}
