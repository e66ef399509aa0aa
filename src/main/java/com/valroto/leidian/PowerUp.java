/*
 * A falling item whose kind picks its image. Each update it moves by a random sideways dx and
 * downward dy, bounces off the left edge and the stage width, and dies 20 px below the horizon. It
 * has a hitbox only in state 0.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;

import unnamed.Gfx;

public class PowerUp extends Sprite implements GameConstants {

	private static int[][] frameTable = {
		{0, 1, 2, 3},
		{4, 5, 6, 6, 6},
		{6, 6, 6}
	};

	/**
	 * Static, so each new item overwrites it; it only seeds that item's dx.
	 */
	private static int jitter = 0;
	private int[] frames = null;

	public PowerUp(int kind, int x, int y) {

		setKind(kind);
		this.bounds = new int[4];

		this.image = Gfx.loadImage("/daoju/p" + getKind() + ".png");
		this.frameWidth = image.getWidth();
		this.frameHeight = image.getHeight();
		this.bounds[2] = this.frameWidth;
		this.bounds[3] = this.frameHeight;

		jitter = Gfx.randomInt(-2, 2);
		dx = jitter;
		dy = Gfx.randomInt(2, 5);

		this.y = y;
		this.x = x;
		// Must come before the next line, because setState is what fills frames from frameTable.
		setState(0);
		frame = Gfx.randomInt(0, frames.length - 1);
		setHp(1);
		setDamage(0);
	}

	public final void paint(Graphics surface) {
		if (!isAlive()) {
			return;
		}
		Gfx.drawRegion(surface, getImage(), 0, 0, frameWidth, frameHeight, 0,
			getX(), getY(), Graphics.HCENTER | Graphics.VCENTER);

	}

	public final void update() {
		if (!isAlive()) {
			return;
		}

		this.x += dx;
		this.y += dy;
		if (dx < 0) {
			if (this.x < 0) {
				dx = -dx;
			}
		} else if (this.x > GameBackground.stageWidth) {
			dx = -dx;
		}
		if (this.y > GameBackground.horizonY + 20) {
			kill(false);
		}
		// frame cycles through the state's row, though paint always draws the whole image.
		frame = (frame + 1) % frames.length;
	}

	public final void setState(int state) {
		super.setState(state);
		frames = frameTable[getState()];
		frame = 0;

		if (state == 1) {
			dx = 0;
			dy = 0;
		}
	}

	public final int[] getBounds() {
		if (getState() == 0) {
			bounds[0] = getX() - (bounds[2] / 2);
			bounds[1] = getY() - (bounds[3] / 2);
			return bounds;
		}
		return null;
	}
}
