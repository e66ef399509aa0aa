/*
 * Plays a single-row sprite strip. Each drawFrame call copies one frame-sized region of the image
 * to the screen and counts a tick. After frameDuration ticks it moves to the next frame, wrapping
 * back to the first. setupFrames or setImage must run first; with no image, drawFrame draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation {
	private Image image = null;

	private int frameWidth = 0;

	private int frameHeight = 0;

	private int currentFrame = 0;

	private int columns = 0;

	private int rows = 0;

	private int[] frameOrder = null;

	private int frameDuration = 0;

	private int frameTick = 0;
	public final void setupFrames(Image image, int frameColumns, int frameRows, int[] frameOrder, int frameDuration) {
		this.image = image;
		// Rows is fixed at 1, so the frame height is the full image height and the source y
		// computed in drawFrame is always 0.
		this.rows = 1;
		if (frameColumns <= 0) {
			frameColumns = 1;
		}
		this.columns = frameColumns;
		// This is integer division, so a 100-pixel strip with 3 columns gives 33-pixel frames and
		// the leftover pixel is never shown.
		this.frameWidth = image.getWidth() / frameColumns;
		this.frameHeight = image.getHeight() / this.rows;
		this.currentFrame = 0;
		frameTick = 0;
		this.frameDuration = frameDuration;
		this.frameOrder = frameOrder;
	}

	public final void setImage(Image img) {
		this.image = img;
		this.rows = 1;
		this.columns = 1;
		this.frameWidth = image.getWidth();
		this.frameHeight = image.getHeight();
		this.currentFrame = 0;
		this.frameTick = 0;
		this.frameDuration = 1;
		this.frameOrder = null;
	}
	
	public void drawFrame(Graphics g, int x, int y, int anchor) {
		if(image == null) {
			return;
		}
		if (frameOrder == null) {
			Gfx.drawRegion(g, image, (frameWidth * (currentFrame % columns)), (frameHeight * (currentFrame % rows)), frameWidth, frameHeight, 0, x, y, anchor);
			++frameTick;
			// A frameDuration of 0 or less still advances one frame per draw.
			if (frameTick >= frameDuration) {
				frameTick = 0;
				if (currentFrame >= (columns * rows) - 1) {
					currentFrame = 0;
				} else {
					++currentFrame;
				}
			}
		} else {
			Gfx.drawRegion(g, image, (frameWidth * (frameOrder[currentFrame] % columns)), (frameHeight * (frameOrder[currentFrame] % rows)), frameWidth, frameHeight, 0, x, y, anchor);
			++frameTick;
			if (frameTick >= frameDuration) {
				frameTick = 0;
				if (currentFrame >= (frameOrder.length - 1)) {
					currentFrame = 0;
				} else {
					++currentFrame;
				}
			}
		}
	}
	
}
