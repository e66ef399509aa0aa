/*
 * Draws the inherited animation offset from (x, y) along the angle by radius plus 14, using
 * Gfx.cos and Gfx.sin scaled by 10000. While the game is not paused, each draw shrinks the radius,
 * pulling the sprite inward.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class OrbitAnimation extends Animation {
	
	private int angle = 0;
	private int radius = 0;
	private int speed = 0;
	private boolean reverse = false;
	
	public final void start(int newAngle, int newRadius, int newSpeed, boolean newReverse) {
		this.angle = -90;
		this.radius = 219;
		this.speed = 30;
		this.reverse = true;
	}
	
	public final void drawFrame(Graphics g, int x, int y, int anchor) {
		super.drawFrame(
				g, 
				((x * 10000) + ((radius + 14) * Gfx.cos(angle))) / 10000, 
				((y * 10000) + ((radius + 14) * Gfx.sin(angle))) / 10000, 
				anchor);
		if (!GameCanvas.instance.isPaused()) {
			GameCanvas.getScreen();
			// In reverse mode the radius can step past 0; a negative radius is then halved toward
			// 0, so -21 becomes -10.
			if (reverse) {
				if (radius > 0) {
					radius -= speed;
				} else if (radius < 0) {
					radius /= 2;
				}
			} else {
				if (0 == radius) {
					return;
				} else if (radius > speed) {
					radius -= speed;
				} else {
					radius /= 2;
				}
			}
		}
	}
}
