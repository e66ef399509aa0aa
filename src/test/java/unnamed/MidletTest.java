/*
 * Checks the game's lifecycle on a headless host. The first test boots it, checks the 240 by 320
 * screen and the shown canvas, and expects state 7. The second test pauses it through pauseApp and
 * then hideNotify, and resumes it with a key each time. The third test walks the menus to exit.
 * All three share one running canvas and its screen state, so each test relies on the previous one
 * having run first.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The MIDlet's life: start, pause on hide, exit. The methods go on from where the last left off.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {

	@Test
	public void a_startsOnTheSoundChoice() {
		// Play.start launches the host only on its first call; after that it just clears the
		// startup pause.
		Play.start();
		assertFalse("the stand-in loader is checked and dropped", gm2010.zz());
		assertEquals(240, GameConfig.getInstance().getWidth());
		assertEquals(320, GameConfig.getInstance().getHeight());
		assertSame(Play.canvas(), javax.microedition.lcdui.Display.getDisplay(gm2010.getInstance()).getCurrent());
		assertEquals(7, Play.state());
	}

	@Test
	public void b_pauseAppPausesUntilAKey() {
		Play.press(Play.SOFT_RIGHT);
		assertEquals(2, Play.state());
		gm2010.getInstance().pauseApp();
		assertTrue(Play.canvas().isPaused());
		Play.wait(200);
		// coverFrame is read by reflection as the sign that the screen is updating.
		int frame = ((Integer) Play.field(Play.screen(), "coverFrame")).intValue();
		Play.wait(300);
		assertEquals("nothing updates while paused", frame, ((Integer) Play.field(Play.screen(), "coverFrame")).intValue());
		Image img = Image.createImage(240, 320);
		Play.canvas().paint(img.getGraphics());
		assertTrue("the hint is painted", redIn(img));
		Play.press(Play.SELECT);
		assertFalse(Play.canvas().isPaused());
		// The SELECT that resumes is consumed, so the state from the SOFT_RIGHT press stays at 2.
		assertEquals("the resuming key is not handed on", 2, Play.state());
		Play.wait(300);
		assertTrue(((Integer) Play.field(Play.screen(), "coverFrame")).intValue() > frame);
		Play.canvas().hideNotify();
		assertTrue(Play.canvas().isPaused());
		Play.press(Play.SELECT);
		assertFalse(Play.canvas().isPaused());
	}

	/**
	 * Scans the 240 by 40 band from row 160, which is 9600 pixels, and returns on the first one
	 * whose RGB bits, with alpha masked off, are not zero.
	 */
	private static boolean redIn(Image img) {
		int[] rgb = new int[240 * 40];
		img.getRGB(rgb, 0, 240, 0, 160, 240, 40);
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xffffff) != 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void c_exitAsksThenEnds() {
		Play.paint(20);
		Play.press(Play.SELECT);
		assertEquals(3, Play.state());
		Play.press(Play.UP);
		Play.paint(6);
		Play.press(Play.SELECT);
		assertNotNull(Play.field(Play.screen(), "dialog"));
		Play.press(Play.SOFT_RIGHT);
		// SOFT_RIGHT closes the dialog without ending the MIDlet.
		assertNull(Play.field(Play.screen(), "dialog"));
		assertSame(gm2010.getInstance(), MIDletBridge.getCurrentMIDlet());
		Play.press(Play.SELECT);
		// This key is only pressed, never released, and settle then waits until the loop has taken
		// it.
		Play.canvas().keyPressed(Play.SOFT_LEFT);
		Play.settle();
		Play.wait(300);
		assertNotSame("notifyDestroyed hands the host back to its launcher", gm2010.getInstance(), MIDletBridge.getCurrentMIDlet());
	}
}
