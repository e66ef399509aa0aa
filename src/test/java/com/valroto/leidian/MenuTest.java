/*
 * Walks the front end the way a player does. The methods run in name order, and each starts from
 * the screen the one before left. The states the test expects are: 7 for the sound choice, 2 for
 * the cover, 3 for the menu, 4 for help, 5 for about, 16 for the stage select and 13 for loading.
 * Between some key presses, painting lets the timed slides and delays finish.
 */
package com.valroto.leidian;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameConfig;
import unnamed.Painter;
import unnamed.Play;

/**
 * The front end as a player walks it, each method going on from where the last left off.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	private static boolean soundOn() {
		// Sound is read from the framework's SoundManager flag, because the choice screen only
		// sets it.
		return ((Boolean) Play.field(GameConfig.getSound(), "enabled")).booleanValue();
	}

	private static int menuIndex() {
		return ((Integer) Play.field(Play.screen(), "menuIndex")).intValue();
	}

	@Test
	public void a_soundChoiceLeadsToTheCover() {
		Play.start();
		assertEquals(7, Play.state());
		// The left soft key answers yes to sound and moves on to the cover.
		Play.press(Play.SOFT_LEFT);
		assertTrue(soundOn());
		assertEquals(2, Play.state());
	}

	@Test
	public void b_coverIgnoresKeysUntilItsDelayHasRun() {
		// Five painted frames fall short of the cover's delay, so select is ignored; after twenty
		// more it goes to the menu.
		Play.paint(5);
		Play.press(Play.SELECT);
		assertEquals(2, Play.state());
		Play.paint(20);
		Play.press(Play.SELECT);
		assertEquals(3, Play.state());
	}

	@Test
	public void c_menuMovesWithWrapAndSelectsOnceSettled() {
		Play.paint(1);
		// The menu opens on item 1, and up from there wraps to item 5.
		assertEquals(1, menuIndex());
		Play.press(Play.UP);
		assertEquals(5, menuIndex());
		Play.press(Play.DOWN);
		assertEquals(1, menuIndex());
		Play.press(Play.DOWN);
		assertEquals(2, menuIndex());
		// Select is ignored while the menu is moving; six frames let it settle.
		Play.press(Play.SELECT);
		assertEquals("no selection while the menu slides", 3, Play.state());
		Play.paint(6);
		Play.press(Play.SELECT);
		assertEquals("item 2 is the sound choice", 7, Play.state());
		Play.press(Play.SOFT_RIGHT);
		assertFalse(soundOn());
		// The sound choice returns to the screen it was opened from, here the menu.
		assertEquals("chosen from the menu it returns there", 3, Play.state());
	}

	@Test
	public void d_helpAndAboutTurnPagesAndGoBack() {
		// Item 3 opens help, where down and up turn the text pages.
		Play.press(Play.DOWN);
		Play.paint(6);
		Play.press(Play.SELECT);
		assertEquals(4, Play.state());
		Painter painter = (Painter) Play.field(Play.screen(), "painter");
		assertTrue(painter.hasNext());
		assertFalse(painter.hasPrev());
		Play.press(Play.DOWN);
		assertTrue(painter.hasPrev());
		Play.press(Play.UP);
		assertFalse(painter.hasPrev());
		Play.press(Play.SOFT_RIGHT);
		assertEquals(3, Play.state());
		// Item 4 opens about; the right soft key goes back to the menu.
		Play.press(Play.DOWN);
		Play.paint(6);
		Play.press(Play.SELECT);
		assertEquals(5, Play.state());
		Play.paint(1);
		Play.press(Play.SOFT_RIGHT);
		assertEquals(3, Play.state());
	}

	@Test
	public void e_stageSelectWrapsAndGuardsLockedGates() {
		// Two steps down from item 4 wrap through 5 to item 1, the stage select.
		Play.press(Play.DOWN);
		Play.press(Play.DOWN);
		Play.paint(6);
		assertEquals(1, menuIndex());
		Play.press(Play.SELECT);
		assertEquals(16, Play.state());
		Play.paint(1);
		// Left from stage 0 wraps to stage 11.
		Play.press(Play.LEFT);
		assertEquals(11, ((Integer) Play.field(Play.screen(), "stageIndex")).intValue());
		// Two steps right go 11, 0, 1; stage 1 is still locked, so select shows a message instead
		// of starting.
		Play.press(Play.RIGHT);
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		assertNotNull("a locked gate shows its message", Play.field(Play.screen(), "dialog"));
		Play.paint(1);
		// The left soft key closes the message and stays on the stage select.
		Play.press(Play.SOFT_LEFT);
		assertNull(Play.field(Play.screen(), "dialog"));
		assertEquals(16, Play.state());
		Play.press(Play.SOFT_RIGHT);
		assertEquals(3, Play.state());
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		assertEquals("an open gate leads to loading", 13, Play.state());
	}
}
