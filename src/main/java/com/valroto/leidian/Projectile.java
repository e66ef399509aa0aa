/*
 * A shot whose kind sets its image, damage, hitbox and motion. Kinds 0 and 1 are plain bullets,
 * kind 2 is a beam drawn from its position up to the top of the screen, and kinds 3 and 5 end in a
 * six-frame explosion. Moving kinds subtract dx and dy each update, and a live shot dies once y
 * drops below 0.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Gfx;

public class Projectile extends Sprite {

	/**
	 * Picks the image and damage of kinds 1 and 2; setVariant reloads both.
	 */
	private int variant;
	private boolean exploding;
	/**
	 * Counts kind 2 paints and alternates its two frames, apart from frame.
	 */
	private int animTicks;

	public Projectile(int kind) {
		this.variant = 0;
		this.exploding = false;
		this.animTicks = 0;
		setKind(kind);
		setState(0);
	}

	public final void paint(Graphics surface) {
		if (!isAlive()) {
			return;
		}
		int px = getX();
		int py = getY();

		switch (getKind()) {
			case 0: {
				Gfx.drawImage(
					surface,
					getImage(),
					px,
					py,
					Graphics.HCENTER | Graphics.VCENTER);
				break;
			}

			case 1: {
				Gfx.drawImage(
					surface,
					getImage(),
					px,
					py,
					Graphics.HCENTER | Graphics.VCENTER);
				break;
			}

			case 2: {
				int animFrame = animTicks % 2;
				// Tiles the beam upward, bottom-anchored, until py reaches 0. At py 100 with 40 px
				// frames, it draws bottoms at 100, 60 and 20.
				for (; py > 0; py -= frameHeight) {
					Gfx.drawRegion(
						surface,
						getImage(),
						animFrame * frameWidth,
						0,
						frameWidth,
						frameHeight,
						0,
						px,
						py,
						Graphics.HCENTER | Graphics.BOTTOM);

				}
				animTicks++;
				break;
			}

			case 3: {
				// Until it explodes, the shot shows two frames 30 px below its position. After
				// that it shows the six-frame explosion sheet, and paint kills it at frame 6.
				if (exploding) {
					if (frame < 6) {
						Image explosionImg = 
							Gfx.loadImage("/fish/baozha0.png");
						int eFrameWidth = explosionImg.getWidth() / 6;
						int eFrameHeight = explosionImg.getHeight();
						Gfx.drawRegion(
							surface,
							explosionImg,
							(frame % 6) * eFrameWidth,
							0,
							eFrameWidth,
							eFrameHeight,
							0,
							px,
							py,
							Graphics.HCENTER | Graphics.VCENTER);

					} else {
						kill(false);
					}
				} else {
					Gfx.drawRegion(
						surface,
						getImage(),
						frameWidth * (frame % 2),
						0,
						frameWidth,
						frameHeight,
						0,
						px,
						py + 30,
						Graphics.HCENTER | Graphics.VCENTER);
				}
				break;
			}

			// Kind 5 frames are stacked vertically in three rows. Its frame advances here in paint
			// rather than in update, and wraps to 0 after 1000.
			case 5: {
				if (getState() == 2) {
					if (frame < 6) {
						Image expImg = 
							Gfx.loadImage("/fish/baozha0.png");
						int expW = expImg.getWidth() / 6;
						int expH = expImg.getHeight();
						Gfx.drawRegion(
							surface,
							expImg,
							(frame % 6) * expW,
							0,
							expW,
							expH,
							0,
							px,
							py,
							Graphics.HCENTER | Graphics.VCENTER);
					} else {
						kill(false);
					}
				} else {
					Gfx.drawRegion(
						surface,
						getImage(),
						0,
						frameHeight * (frame % 3),
						frameWidth,
						frameHeight,
						0,
						px,
						py,
						Graphics.HCENTER | Graphics.VCENTER);
				}
				System.out.println("frameIndex=" + frame);
				if (frame < 1000) {
					frame++;
				} else {
					frame = 0;
				}
				break;
			}
		}
	}

	public final void update() {
		if (!isAlive()) {
			return;
		}
		switch (getKind()) {
			case 2: {
				frame++;
				if (frame > 1) {
					frame = 0;
				}
				break;
			}
			// Moves for 11 updates (frame 1 to 11), then resets frame and explodes in place. The
			// explosion kills it when frame passes 5, six updates later.
			case 3: {
				if (exploding) {
					frame++;
					if (frame > 5) {
						kill(false);
						return;
					}
				} else {
					// Subtracting means a positive dy carries the shot up the screen.
					x -= dx;
					y -= dy;
					frame++;
					if (frame > 10) {
						frame = 0;
						exploding = true;
					}
				}
				break;
			}
			case 5: {
				if (getState() == 2) {
					if (frame > 5) {
						kill(false);
						return;
					}
				} else {
					x -= dx;
					y -= dy;
				}
				break;
			}
			default: {
				if (getState() == 2) {
					kill(false);
					return;
				} else {
					x -= dx;
					y -= dy;
				}
			}
		}
		if (getY() < 0) {
			kill(false);
		}
	}

	public final boolean isAlive() {
		return super.isAlive();
	}

	public final int[] getBounds() {
		if (getState() != 0) {
			return null;
		}
		if (getKind() == 3) {
			// Kind 3 can hit only during explosion frames 0 to 2, with a box centred on it.
			if (exploding && (frame < 3)) {
				bounds[0] = getX() - (bounds[2] / 2);
				bounds[1] = getY() - (bounds[3] / 2);
			} else {
				return null;
			}
			return super.getBounds();
		}
		if (getKind() == 2) {
			// The beam's box runs from the top of the screen down to y, so its height is
			// recomputed on each call.
			bounds[0] = getX() - (bounds[2] / 2);
			bounds[1] = 0;
			bounds[3] = getY();
		} else {
			bounds[0] = getX() - (bounds[2] / 2);
			bounds[1] = getY() - (bounds[3] / 2);
		}
		return super.getBounds();
	}

	public final void setVariant(int v) {
		this.variant = v;
		loadImage();
	}

	/**
	 * Reloads the image, damage and bounds for the new kind, using the current variant.
	 */
	public final void setKind(int kind) {
		super.setKind(kind);
		loadImage();
	}

	public final void setState(int state) {
		// Any state change restarts frame at 0, and state 1 also stops movement.
		frame = 0;
		switch (state) {
			case 1:
				dx = 0;
				dy = 0;
		}
		super.setState(state);
	}

	private void loadImage() {
		switch (getKind()) {
			case 0:
				this.image = Gfx.loadImage("/buttle/bullet0.png");
				this.frameWidth = image.getWidth();
				this.frameHeight = image.getHeight();
				setDamage(15);
				break;

			case 1:
				// Kind 1 uses bullet(1+variant) and kind 2 uses bullet(6+variant). Both take damage
				// of 15+10×variant, e.g. variant 2 gives 35.
				this.image = Gfx.loadImage(
					"/buttle/bullet" + (1 + variant) + ".png");
				this.frameWidth = image.getWidth();
				this.frameHeight = image.getHeight();
				setDamage(15 + (10 * variant));
				break;

			case 2:
				this.image = Gfx.loadImage(
					"/buttle/bullet" + (6 + variant) + ".png");
				this.frameWidth = image.getWidth() / 2;
				this.frameHeight = image.getHeight();
				setDamage(15 + (10 * variant));
				break;

			case 3:
				this.image = Gfx.loadImage("/buttle/spxg.png");
				this.frameWidth = image.getWidth() / 2;
				this.frameHeight = image.getHeight();
				setDamage(200);
				// Kinds 3 and 5 build their own bounds and return; kind 5's box is half a frame
				// tall.
				this.bounds = new int[4];
				this.bounds[2] = this.frameWidth;
				this.bounds[3] = this.frameHeight;
				return;

			case 5:
				this.image = Gfx.loadImage("/buttle/zzxg.png");
				this.frameWidth = image.getWidth();
				this.frameHeight = image.getHeight() / 3;
				setDamage(200);
				this.bounds = new int[4];
				this.bounds[2] = this.frameWidth;
				this.bounds[3] = this.frameHeight / 2;
				return;
		}

		// Kinds 0 to 2, and any kind not listed, get a box one full frame in size.
		this.bounds = new int[4];
		this.bounds[2] = this.frameWidth;
		this.bounds[3] = this.frameHeight;
		return;
	}
}
