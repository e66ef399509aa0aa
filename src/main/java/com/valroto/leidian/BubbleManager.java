/*
 * Keeps a pool of 30 rising bubbles and replaces each one that ends while painting. populate must
 * run before paint, because the list is created there.
 */
package com.valroto.leidian;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Gfx;

/**
 * 泡泡管理器
 * 
 */
public class BubbleManager {
	private Vector bubbles;
	private int spawnCount = 0;
	private int popCap = 0;

	/**
	 * 初始化
	 * 
	 * @param count
	 */
	public final void populate(int count) {
		// 最大泡泡数量
		popCap = 30;

		if (bubbles == null) {
			bubbles = new Vector(popCap);
		} else {
			bubbles.removeAllElements();
		}

		// 填充泡泡
		for (int i = 0; i < popCap; i++) {
			bubbles.addElement(createBubble());
		}
	}

	/**
	 * 创建泡泡
	 * 
	 * @return p
	 */
	private Bubble createBubble() {
		// 计数到100时归零
		if (spawnCount == 100) {
			spawnCount = 0;
		}
		// spawnCount runs from 1 to 100 and its parity becomes the bubble type; bubbles start 30
		// pixels inside the sides and 10 to 150 pixels above the bottom, and drift upward at 2 to
		// 10 pixels per step.
		return new Bubble(this, ++spawnCount % 2, Gfx.randomInt(30,
				GameConfig.getInstance().getWidth() - 30), Gfx.randomInt(
				GameConfig.getInstance().getHeight() - 150,
				GameConfig.getInstance().getHeight() - 10), Gfx.randomInt(-2, 2), Gfx
				.randomInt(-10, -2));
	}

	/**
	 * 绘制泡泡
	 * 
	 * @param g
	 *            画布
	 */
	public final void paint(Graphics g) {

		Bubble p = null;

		int n = bubbles.size();

		for (int i = 0; i < n; i++) {
			p = (Bubble) bubbles.elementAt(i);

			// 绘制泡泡
			p.paint(g);

			// 当泡泡结束时，替换
			if (p.isDead()) {
				// Removal shifts later bubbles down, so i is stepped back; the replacement is
				// added at the end, keeps the size at n and is painted in this same pass.
				bubbles.removeElement(p);
				i--;
				bubbles.addElement(createBubble());
			}
		}
	}
}
