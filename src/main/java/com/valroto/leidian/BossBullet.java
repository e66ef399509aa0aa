/*
 * Moves one boss bullet in one of two ways chosen by kind. Kind 0 slides outward from a fixed
 * origin along angle; any other kind moves by velocity, with dx changed by acceleration on each
 * update. getX and getY compute the live kind 0 position, so drawing and the hit box follow it.
 * Any bullet is killed once it passes 20 pixels below GameBackground.horizonY.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;

import unnamed.Gfx;

public class BossBullet extends Sprite {

	private int angle = 0;
	private int travel = 0;
	/**
	 * Distance cap for kind 0; travel steps by 12 until it is within 12 of this cap, then by 1.
	 */
	private int maxTravel = 1000;
	private int acceleration = 0;
	private int bossKind = 0;

	public BossBullet(int bossKind, int kind) {

		this.bossKind = bossKind;
		bounds = new int[4];
		// Damage is 5 for boss kind 0 and 10 for kinds 1 to 3.
		setDamage(5);
		super.setKind(kind);

		// Only bossKind values 0 to 3 load an image and set the hit size; the hit box is the full
		// image.
		switch (bossKind) {
		case 0:
			image = Gfx.loadImage("/buttle/bosstt0.png");
			frameWidth = image.getWidth();
			frameHeight = image.getHeight();
			bounds[2] = frameWidth;
			bounds[3] = frameHeight;
			break;
		case 1:
			setDamage(10);
			image = Gfx.loadImage("/buttle/bosstt1.png");
			frameWidth = image.getWidth();
			frameHeight = image.getHeight();
			bounds[2] = frameWidth;
			bounds[3] = frameHeight;
			break;
		case 2:
			setDamage(10);
			image = Gfx.loadImage("/buttle/bosstt2.png");
			frameWidth = image.getWidth();
			frameHeight = image.getHeight();
			bounds[2] = frameWidth;
			bounds[3] = frameHeight;
			break;
		case 3:
			setDamage(10);
			image = Gfx.loadImage("/buttle/bosstt3.png");
			frameWidth = image.getWidth();
			frameHeight = image.getHeight();
			bounds[2] = frameWidth;
			bounds[3] = frameHeight;
			break;
		}
		setState(0);
	}

	@Override
	public final int[] getBounds() {
		if (getState() == 0) {
			// Bounds are centred on the position, matching the HCENTER | VCENTER anchor used in
			// paint.
			bounds[0] = getX() - bounds[2] / 2;
			bounds[1] = getY() - bounds[3] / 2;
			return bounds;
		}
		return null;
	}

	public final void paint(Graphics g) {
		Gfx.drawImage(g, image, getX(), getY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void update() {
		switch (getKind()) {
		case 0:
			if (maxTravel - travel < 12) {
				travel++;
			} else {
				travel += 12;
			}
			break;
		default:
			x += dx;
			y += dy;
			// For example, dx 12 with acceleration -1 slows to 0 after 12 updates and then drifts
			// the other way.
			dx += acceleration;
		}

		if (getY() > GameBackground.horizonY + 20) {
			kill(false);
		}
	}

	@Override
	public final int getX() {
		switch (getKind()) {
		case 0:
			return ((x * 10000) + (travel * Gfx.cos(angle))) / 10000;
		default:
			return super.getX();
		}
	}

	@Override
	public final int getY() {
		switch (getKind()) {
		case 0:
			return (y * 10000 + travel * Gfx.sin(angle)) / 10000;
		default:
			return super.getY();
		}
	}

	public final void setAngle(int a) {
		// Resetting travel restarts the bullet from its origin x and y along the new angle.
		angle = a;
		travel = 0;
	}

	public final void setAcceleration(int acc) {
		acceleration = acc;
	}
}
