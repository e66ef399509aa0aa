/*
 * Base for a Screen that runs the startup sequence. In state 110 it shows the game logo and, after
 * 10 frames, a sound prompt that handleSplashKey leaves on either soft-key flag. After that,
 * paintSplash steps through logo images and returns true once the sequence ends and cached images
 * are released. Screens narrower than 129 show three logos in turn; wider ones show three images
 * side by side over a background, in three phases.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SplashScreen extends Screen {
	
	protected Painter painter = new Painter();
	
	public GameConfig config = GameConfig.getInstance();
	
	/**
	 * Read once at construction, so the config width must already be set or getWidth throws.
	 */
	protected int screenWidth = config.getWidth();
	
	protected int screenHeight = config.getHeight();
	
	protected byte state = 110;

	public final byte getState() {
		return state;
	}
	
	private int logoIndex = 0;
	
	private int counter = 0;

	private Image[] logoImages = new Image[3];
	
	public final boolean paintSplash(Graphics g, boolean flag) {
		if (state == 110) {
			// askSound is a local true, so once the counter reaches 10 the prompt is drawn and the
			// state changes only through handleSplashKey.
			boolean askSound = true;
			
			Gfx.fillScreen(g, 0);
			if (GameConfig.getInstance().getHeight() <= 160) {
				Gfx.drawImage(g, Gfx.loadImage("/bbx/gamelogo.png"), screenWidth >> 1, 5, Graphics.TOP | Graphics.HCENTER);
			}else{
				// Java precedence makes screenHeight - 40 >> 1 mean (screenHeight - 40) / 2; for
				// example, 320 gives 140.
				Gfx.drawImage(g, Gfx.loadImage("/bbx/gamelogo.png"), screenWidth >> 1, screenHeight - 40 >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}
			
			if (counter < 10) {
				++counter;
			} else if (!askSound) {
				counter = 0;
				state = 111;
			} else {
				
				int dividerY = screenHeight - Gfx.loadImage("/bbx/no.png").getHeight() - 7;
				Gfx.drawImage(g, Gfx.loadImage("/bbx/soundask.png"), config.getHalfWidth(), dividerY -5, Graphics.BOTTOM | Graphics.HCENTER);
				
				Image divider = null;
				// When loading the divider image gives null, three colored lines are drawn in its
				// place.
				if ((divider = Gfx.loadImage("/bbx/xian.png")) != null) {
					g.drawImage(Gfx.loadImage("/bbx/xian.png"), 0, dividerY + 3, Graphics.LEFT | Graphics.BOTTOM);
				} else {
					g.setColor(0xb9cdcc);
					g.drawLine(0, dividerY + 1, screenWidth, dividerY + 1);
					g.setColor(0x0588c0);
					g.drawLine(0, dividerY + 2, screenWidth, dividerY + 2);
					g.setColor(0x11405f);
					g.drawLine(0, dividerY + 3, screenWidth, dividerY + 3);
				}
				
				if (GameConfig.getInstance().isSwapOptions()) {
					Gfx.drawImage(g, Gfx.loadImage("/bbx/no.png"), 0, screenHeight - 2, Graphics.LEFT  | Graphics.BOTTOM);
					Gfx.drawImage(g, Gfx.loadImage("/bbx/yes.png"), screenWidth, screenHeight - 2, Graphics.RIGHT  | Graphics.BOTTOM);
				} else {
					Gfx.drawImage(g, Gfx.loadImage("/bbx/yes.png"), 0, screenHeight - 2, Graphics.LEFT  | Graphics.BOTTOM);
					Gfx.drawImage(g, Gfx.loadImage("/bbx/no.png"), screenWidth, screenHeight - 2, Graphics.RIGHT  | Graphics.BOTTOM);
				}
			}
			return false;
		} else {
			if (screenWidth < 129) {
				Gfx.fillScreen(g, 0);
				// Each logo stays 15 frames. After the third, the index is capped at 2, images are
				// released and true ends the splash, about 45 frames in all.
				if (++counter == 15) {
					++logoIndex;
					counter = 0;
				}
				if (logoIndex >= 3) {
					logoIndex = 2;
					counter = 0;
					Gfx.releaseImages();
					System.gc();
					return true;
				}
				
				
				g.drawImage(Gfx.loadImage("/bbx/logo" + logoIndex + ".png"), screenWidth >> 1, screenHeight - 40 >> 1, Graphics.HCENTER | Graphics.VCENTER);
				return false;
			} else {
				Gfx.drawImage(g, Gfx.loadImage("/bbx/bg.png"), config.getHalfWidth(), config.getHalfHeight(), Graphics.HCENTER | Graphics.VCENTER);
				// Phase 0 lasts 10 frames and phase 1 lasts 25, swapping images on counter parity
				// (counter % 2 + 1 gives 1 or 2). Phase 2 holds the final images and ends after 10
				// more frames.
				switch (logoIndex) {
				case 0:
					logoImages[0] = Gfx.loadImage("/bbx/logo2.png");
					logoImages[1] =Gfx.loadImage("/bbx/logo0.png");
					logoImages[2] =	Gfx.loadImage("/bbx/logo1.png");
					if (++counter == 10) {
						++logoIndex;
						counter = 0;
						logoImages[0] = Gfx.loadImage("/bbx/logo50.png");
						logoImages[1] =Gfx.loadImage("/bbx/logo50.png");
						logoImages[2] =	Gfx.loadImage("/bbx/logo50.png");
					}
					break;
				case 1:
					logoImages[0] = (counter > 15) ? Gfx.loadImage("/bbx/logo4.png") : Gfx.loadImage("/bbx/logo5" + (counter % 2 + 1) + ".png");
					logoImages[1] = (counter > 20) ? Gfx.loadImage("/bbx/logo2.png") : Gfx.loadImage("/bbx/logo5" + ((counter + 1) % 2 + 1) + ".png");
					logoImages[2] = Gfx.loadImage("/bbx/logo5" + (counter % 2 + 1) + ".png");
					if (++counter == 25) {
						++logoIndex;
						counter = 0;
					}
					break;
				case 2:
					logoImages[0] = Gfx.loadImage("/bbx/logo4.png");
					logoImages[1] = Gfx.loadImage("/bbx/logo2.png");
					logoImages[2] = Gfx.loadImage("/bbx/logo3.png");
					break;
				}
				// The horizontal gap between the three images is 71 for 240-wide or 360-and-wider
				// screens, and 51 otherwise.
				final int space = (screenWidth == 240 || screenWidth >= 360) ? 71 : 51;
				Gfx.drawImage(g, logoImages[0], (screenWidth >> 1) - space, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				Gfx.drawImage(g, logoImages[1], (screenWidth >> 1), screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				Gfx.drawImage(g, logoImages[2], (screenWidth >> 1) + space, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				if (logoIndex == 2) {
					if (++counter == 10) {
						Gfx.releaseImages();
						logoImages[0] = null;
						logoImages[1] = null;
						logoImages[2] = null;
						System.gc();
						return true;
					}
				}
				return false;
			}
		}
		
	}
	
	public final void handleSplashKey(int key){
		// Keys count only once the prompt is showing. Flag 32768 turns sound on and 65536 turns it
		// off; both move to state 111 and restart the logo sequence.
		if (state == 110 && counter >= 10) {
			if (Gfx.hasKey(key, 32768)) {
				GameConfig.getSound().setEnabled(true);
				if (screenWidth > 129) {
					GameConfig.getSound().play("/bbx/sound1.mid", 1);
				}
				logoIndex = 0;
				counter = 0;
				state = 111;
			} else if (Gfx.hasKey(key, 65536)) {
				GameConfig.getSound().setEnabled(false);
				logoIndex = 0;
				counter = 0;
				state = 111;
			}
		}
	}
}
