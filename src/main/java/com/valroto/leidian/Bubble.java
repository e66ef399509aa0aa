package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Gfx;

/**
 * 泡泡精灵 
 * 
 */
class Bubble {
	private int x = 0;	//x坐标
	private int y = 0;	//y坐标
	private int dx = 0;	//x移动量
	private int dy = 0;	//y移动量
	private int animFrame = 0;	//当前帧
	
	
	/**
	 * 构造器
	 * 
	 * @param bm 泡泡管理器
	 * @param bt 泡泡类型
	 * @param bx x坐标
	 * @param by y坐标
	 * @param dix x移动量
	 * @param diy y移动量
	 */
	Bubble(BubbleManager bm, int bt, int bx, int by, int dix, int diy) {
		x = bx;
		y = by;
		dx = dix;
		dy = diy;
	}
	
	/**
	 * 绘制泡泡
	 * 
	 * @param g 画布
	 */
	final void paint(Graphics g) {
		Image bubbleI = Gfx.loadImage("/paopao.png");
		
		int frameWidth = bubbleI.getWidth() / 3;
		int frameHeight = bubbleI.getHeight();
		
		// The image holds three equal frames; animFrame/7 picks frame 0 to 2 while animFrame stays
		// below 20. Drawn first, then moved for the next paint.
		Gfx.drawRegion(g,bubbleI,frameWidth * (animFrame / 7),0,frameWidth,	frameHeight,0,x,y,Graphics.HCENTER | Graphics.VCENTER);
		animFrame++;
		x += dx;
		y += dy;
	}
	
	/**
	 * 判断泡泡是否已经结束
	 * 
	 * @return 是否结束
	 */
	final boolean isDead(){
		// Ends after 20 frames, by random chance on any check, or 20 px past the left, right or
		// bottom edge. There is no top-edge check.
		if (animFrame >= 20 || Gfx.randomInt(0, 15) == 1 || x < -20 || x > GameConfig.getInstance().getWidth() + 20 || y > GameConfig.getInstance().getHeight() + 20) {
			return true;
		}
		return false;
	}
}
