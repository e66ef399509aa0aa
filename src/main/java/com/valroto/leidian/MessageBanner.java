/*
 * Draws a story or loading screen: the tiled background, a banner near the bottom, dialog text
 * inside the banner, and then either a red prompt to continue (state 1) or two progress indicators
 * (state 0). show sets the state, the message and the dialog text that paint later draws.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Gfx;
import unnamed.Painter;

public class MessageBanner {

	private int state = 0;
	private String message = "";
	private Painter dialog = new Painter();

	/**
	 * 绘制底部旗帜
	 * 
	 * @param g
	 *            画布
	 */
	public final void paint(Graphics g) {

		//绘制背景
		TiledBackground.drawBackground(g);

		Image image = Gfx.loadImage("/banner.png");
		
		// The banner's top sits its own height plus 50 pixels above the bottom edge; the text
		// starts 40 pixels below that and 20 pixels from the left.
		int startY = GameConfig.getInstance().getHeight() - image.getHeight() - 50;
		//底部旗帜
		Gfx.drawImage(g, Gfx.loadImage("/banner.png"), GameConfig.getInstance().getHalfWidth(), startY, Graphics.TOP | Graphics.HCENTER);

		//绘制对话内容
		dialog.setPosition(20, startY + 40);
		dialog.paint(g);

		//绘制进度按钮
		int by = GameConfig.getInstance().getHeight() -(Gfx.loadImage("/bt.png").getHeight()>>1);
		int bx = Gfx.loadImage("/bt.png").getWidth()>>1;
		if (state == 1) {
			g.setColor(0xff0000);
			g
					.drawString(
							"按确定键继续",
							GameConfig.getInstance().getHalfWidth(),
							GameConfig.getInstance().getHeight() - 17,
							Graphics.HCENTER | Graphics.BOTTOM);
		} else if (state == 0) {
			// The indicators are skipped when the trimmed message ends with this marker.
			if (!message.trim().endsWith("xiaoming")) {
				ProgressBar.drawProgress(g, (byte) 0, bx,
						by);
				ProgressBar.drawProgress(g, (byte) 1,
						GameConfig.getInstance().getWidth() - bx, by);
			}
		}
	}

	/**
	 * 显示
	 * 
	 * @param type
	 *            状态 1图文,0读条
	 * @param str
	 * @param info
	 */
	public final void show(byte type, String str, String info) {
		state = type;
		message = str;
		// The text box is 200 pixels wide and 30 pixels shorter than the banner.
		dialog.setText(info, GameConfig.getInstance().getFont(),
				0, 0, 200, Gfx.loadImage("/banner.png").getHeight() - 30,
				0);
		dialog.setSpacing(2);
		dialog.setOffset(0);
	}
}
