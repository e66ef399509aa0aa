/*
 * Checks the framework helpers against known inputs: how key codes map to flags and how the masks
 * test them, rectangle overlap, split, drawing numbers from a digit sheet, fixed-point angles,
 * random bounds, and the paging of the text box. The game is started once so that the canvas and
 * config exist before any test runs.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework rules the jobs rest on: key flags and masks, bounds, split, number drawing,
 * angles, and the paged text box.
 */
public class FrameworkRulesTest {

	@BeforeClass
	public static void startGame() {
		Play.start();
	}

	/**
	 * keyToFlag is private and static, so it is looked up and called by reflection with a null
	 * receiver.
	 */
	private static int flag(int keyCode) throws Exception {
		Method m = GameCanvas.class.getDeclaredMethod("keyToFlag", new Class[] { int.class });
		m.setAccessible(true);
		return ((Integer) m.invoke(null, new Object[] { new Integer(keyCode) })).intValue();
	}

	@Test
	public void keyCodesMapToFlagsThatTheMasksTest() throws Exception {
		assertEquals(Play.F_UP, flag(Play.UP));
		assertEquals(Play.F_SOFT_LEFT, flag(Play.SOFT_LEFT));
		assertEquals(Play.F_SOFT_RIGHT, flag(Play.SOFT_RIGHT));
		assertEquals(4, flag('2'));
		assertEquals("a letter shares its digit's flag", flag('1'), flag('r'));
		assertEquals(Play.F_STAR, flag('*'));
		assertEquals(Play.F_POUND, flag('#'));
		assertEquals(Play.F_ZERO, flag('0'));
		assertEquals("an unmapped key adds nothing", 0, flag(999));
		// 1028 is bits 4 and 1024, and '2' maps to 4; F_DOWN shares neither bit.
		assertTrue(Gfx.keyPressed(flag('2'), 1028));
		assertTrue(Gfx.hasKey(Play.F_UP | Play.F_STAR, 1028));
		assertFalse(Gfx.hasBits(Play.F_DOWN, 1028));
		// 49184 is 32768 | 16384 | 32, the mask Screen.handleKeys uses to close a dialog; '5' sets
		// one of those bits.
		assertTrue(Gfx.keyPressed(flag('5'), 49184));
		assertFalse("skills are no held game keys", Gfx.keyPressed(Play.F_STAR | Play.F_POUND | Play.F_ZERO, 32116));
	}

	@Test
	public void boundsOverlapOnlyWhenBothExist() {
		assertTrue(Gfx.intersects(new int[] { 0, 0, 10, 10 }, new int[] { 9, 9, 5, 5 }));
		// 0 + 10 is not greater than 10, so rectangles whose edges only touch do not overlap.
		assertFalse("touching edges", Gfx.intersects(new int[] { 0, 0, 10, 10 }, new int[] { 10, 0, 5, 5 }));
		assertFalse(Gfx.intersects(null, new int[] { 0, 0, 10, 10 }));
		assertFalse(Gfx.intersects(new int[] { 0, 0, 10, 10 }, null));
	}

	@Test
	public void splitKeepsInnerEmptyPiecesAndDropsTheLast() {
		assertArrayEquals(new String[] { "a", "", "b" }, Gfx.split("a,,b", ","));
		assertArrayEquals(new String[] { "x", "y" }, Gfx.split("x\r\ny\r\n", "\r\n"));
		assertArrayEquals(new String[] { "abc" }, Gfx.split("abc", ","));
		// An empty string adds no last piece, since start 0 is not below length 0.
		assertArrayEquals(new String[0], Gfx.split("", ","));
	}

	@Test
	public void numbersDrawTheirDigitsWithTheSignCellFirst() {
		// With the sign, 110 / 11 gives 10-pixel cells; cell i is grey (i + 1) * 20.
		Image sheet = Image.createImage(110, 4);
		Graphics sg = sheet.getGraphics();
		for (int cell = 0; cell < 11; cell++) {
			sg.setColor(0x010101 * (cell + 1) * 20);
			sg.fillRect(cell * 10, 0, 10, 4);
		}
		Image img = Image.createImage(60, 4);
		// -20 is three cells, 30 wide, centred on 30, so it starts at 15: the sign covers 15 to
		// 25, '2' covers 25 to 35 (cell 2, grey 60) and '0' covers 35 to 45 (cell 0, grey 20).
		Gfx.drawNumber(img.getGraphics(), sheet, true, -20, 30, 0, Graphics.TOP | Graphics.HCENTER);
		assertEquals("sign", 0x010101 * 11 * 20, Play.pixel(img, 15, 1));
		assertEquals(0x010101 * 3 * 20, Play.pixel(img, 25, 1));
		assertEquals(0x010101 * 20, Play.pixel(img, 35, 1));
		assertEquals("nothing past the number", 0xffffff, Play.pixel(img, 45, 1));
		img = Image.createImage(60, 4);
		// One cell right-anchored at 60 starts at 50; digit 7 is cell 7, grey 160, and pixel 45 is
		// left white.
		Gfx.drawDigits(img.getGraphics(), sheet, true, 7, 60, 0, Graphics.TOP | Graphics.RIGHT);
		assertEquals("no sign for a positive value", 0x010101 * 8 * 20, Play.pixel(img, 55, 1));
		assertEquals(0xffffff, Play.pixel(img, 45, 1));
	}

	@Test
	public void anglesAreScaledByTenThousand() {
		assertEquals(10000, Gfx.cos(0));
		assertEquals(0, Gfx.cos(90));
		assertEquals(-10000, Gfx.sin(-90));
		// 390 degrees is 30, and sin 30 gives 0.5 * 10000 = 5000.
		assertEquals(5000, Gfx.sin(390));
		assertEquals(-10000, Gfx.cos(180));
	}

	@Test
	public void randomStaysWithinBothBounds() {
		boolean low = false, high = false;
		for (int i = 0; i < 200; i++) {
			// random(-1, 1) is -1 + nextInt(3); 200 draws should hit both ends.
			int r = Gfx.random(-1, 1);
			assertTrue(r >= -1 && r <= 1);
			low |= r == -1;
			high |= r == 1;
		}
		assertTrue(low && high);
	}

	@Test
	public void painterBreaksTextIntoLinesAndPages() {
		Font font = Font.getDefaultFont();
		int lineHeight = font.getHeight() + 2;
		Painter p = new Painter();
		StringBuffer text = new StringBuffer("第一行\n");
		for (int i = 0; i < 40; i++) {
			text.append('字');
		}
		// layout breaks when the next character would pass 100, so exactly 100 / width characters
		// fit on a line.
		int perLine = 100 / font.charWidth('字');
		p.setup(text.toString(), font, 0, 0, 100, lineHeight * 2, 2);
		// The first line plus 40 characters over lines rounded up; a height of two lines with
		// spacing 2 makes two lines a page.
		int lines = 1 + (40 + perLine - 1) / perLine;
		int pages = (lines + 1) / 2;
		assertFalse(p.hasPrev());
		for (int i = 1; i < pages; i++) {
			assertTrue(p.hasNext());
			p.next();
		}
		assertFalse(p.hasNext());
		// next on the last page does nothing.
		p.next();
		assertTrue(p.hasPrev());
		p.select();
		assertFalse(p.hasPrev());
		// Now the height is below one line plus spacing, so linesPerPage falls back to 1 and there
		// are as many pages as lines.
		p.setSpacing(lineHeight * 2);
		for (int i = 1; i < lines; i++) {
			p.next();
		}
		assertFalse("one line a page once the spacing grows", p.hasNext());
		p.prev();
		assertTrue(p.hasNext());
	}
}
