/*
 * Plays stage 1 through in order, with the stage advanced only by explicit ticks. Helpers read the
 * screen, board and penguin by field name, and aim can steer toward the lowest fish. playUntil
 * ticks until a state is reached: 13 for loading, 14 for play and 21 for the level result. The
 * methods check loading progress, movement bounds, the three skills, scoring, losing power,
 * pickups, every pause menu item, a loss with a replay and a win that saves the unlock.
 */
package com.valroto.leidian;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Gfx;
import unnamed.Play;

/**
 * Stage 1 played through: loading, moving, shooting, skills, drops, the pause menu, a loss and a
 * win. The stage runs tick by tick with the canvas loop held; each method goes on from the last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {

	static Game game() {
		return (Game) Play.field(Play.screen(), "board");
	}

	static PlayerRole penguin() {
		return (PlayerRole) Play.field(game(), "shooter");
	}

	static int stageIndex() {
		return ((Integer) Play.field(Play.screen(), "stageIndex")).intValue();
	}

	static boolean paused() {
		return ((Boolean) Play.field(Play.screen(), "pauseMenuOpen")).booleanValue();
	}

	/** The held key that brings the penguin under the lowest swimming fish. */
	static int aim() {
		// Only fish in state 0 are targets; of those, the one with the largest y is chosen.
		Fish target = null;
		Vector enemies = game().spawner.enemies;
		for (int i = 0; i < enemies.size(); i++) {
			Fish f = (Fish) enemies.elementAt(i);
			if (f.getState() == 0 && (target == null || f.getY() > target.getY())) {
				target = f;
			}
		}
		int d = target == null ? 0 : target.getX() - penguin().getX();
		// Within 6 pixels either way no key is held, so the penguin stops under its target.
		return d > 6 ? Play.F_RIGHT : d < -6 ? Play.F_LEFT : 0;
	}

	/** Ticks until the state is reached, aiming at fish if asked; fails after max ticks. */
	static void playUntil(int state, boolean aiming, int max) {
		// Stops as soon as the state matches; the assertion fails if max ticks pass first.
		for (int i = 0; i < max && Play.state() != state; i++) {
			Play.tick(aiming ? aim() : 0, 0);
		}
		assertEquals(state, Play.state());
	}

	static void press(int flag) {
		// The flag goes in as a fresh press, with no key held.
		Play.tick(0, flag);
	}

	@Test
	public void a_loadingFillsThenTheStageStarts() {
		Play.start();
		// Sound off, past the cover delay, into the menu, to the stage select, and start stage 0.
		Play.press(Play.SOFT_RIGHT);
		Play.paint(20);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		assertEquals(13, Play.state());
		Play.hold();
		int progress = ((Integer) Play.field(Play.screen(), "loadProgress")).intValue();
		// Ten ticks add 20 to the loading progress, two a tick.
		Play.ticks(10);
		assertEquals(progress + 20, ((Integer) Play.field(Play.screen(), "loadProgress")).intValue());
		playUntil(14, false, 45);
		// The penguin starts at x 120 with power 100.
		assertEquals(120, penguin().getX());
		assertEquals(100, penguin().getHp());
		Image frame = Play.tick(0, 0);
		// Pixel (30, 284) of the frame is expected to match pixel (30, 5) of the first track
		// strip.
		assertEquals("the track's first strip lies along the bottom", Play.pixel(Gfx.loadImage("/gamebg/guidao0.png"), 30, 5),
				Play.pixel(frame, 30, 284));
	}

	@Test
	public void b_penguinMovesWithHeldKeysAndStopsAtTheEdges() {
		Play.tick(Play.F_LEFT, 0);
		Play.tick(Play.F_LEFT, 0);
		// Two held ticks move it from 120 to 118; thirty more reach the left edge and stop at 0.
		assertEquals(118, penguin().getX());
		for (int i = 0; i < 30; i++) {
			Play.tick(Play.F_LEFT, 0);
		}
		assertEquals(0, penguin().getX());
		for (int i = 0; i < 40; i++) {
			// Holding right reaches the screen width, and ten more idle ticks leave it there.
			Play.tick(Play.F_RIGHT, Play.F_RIGHT);
		}
		assertEquals(GameBackground.screenWidth, penguin().getX());
		Play.ticks(10);
		assertEquals(GameBackground.screenWidth, penguin().getX());
	}

	@Test
	public void c_eachSkillSpendsItsPowerAndDoesItsWork() {
		Vector shots = (Vector) Play.field(penguin(), "sprites");
		// The star leaves rage at 50 and adds five shots of kind 3.
		press(Play.F_STAR);
		assertEquals(50, penguin().health.getRage());
		assertEquals(5, count(shots, 3));
		// Zero needs more rage than the 50 left, so nothing changes.
		press(Play.F_ZERO);
		assertEquals("too little rage does nothing", 50, penguin().health.getRage());
		assertEquals(0, ((Integer) Play.field(game().spawner, "freezeTicks")).intValue());
		penguin().health.setRage(100);
		// From 100 rage, zero leaves 30 and freezes the fish for 100 ticks.
		press(Play.F_ZERO);
		assertEquals(30, penguin().health.getRage());
		assertEquals(100, ((Integer) Play.field(game().spawner, "freezeTicks")).intValue());
		penguin().health.setRage(100);
		// From 100 rage, pound leaves 10 and adds seven shots of kind 5.
		press(Play.F_POUND);
		assertEquals(10, penguin().health.getRage());
		assertEquals(7, count(shots, 5));
	}

	private static int count(Vector shots, int kind) {
		int n = 0;
		for (int i = 0; i < shots.size(); i++) {
			if (((Projectile) shots.elementAt(i)).getKind() == kind) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void d_shotsKillFishForScoreAndPower() {
		Play.ticks(100);
		int hits = Game.hits;
		int score = ((Integer) Play.field(game(), "targetScore")).intValue();
		int rage = penguin().health.getRage();
		for (int i = 0; i < 2000 && Game.hits == hits; i++) {
			Play.tick(aim(), 0);
		}
		Play.ticks(5);
		int kills = Game.hits - hits;
		assertTrue(kills > 0);
		// Each kill adds 5 to the score and 2 to the rage; for example 3 kills give +15 and +6.
		assertEquals(score + 5 * kills, ((Integer) Play.field(game(), "targetScore")).intValue());
		assertEquals(rage + 2 * kills, penguin().health.getRage());
	}

	@Test
	public void e_aFishPassingTheHorizonCostsPower() {
		int power = penguin().getHp();
		for (int i = 0; i < 2000 && penguin().getHp() == power; i++) {
			Play.tick(0, 0);
		}
		assertTrue(penguin().getHp() < power);
		// The loss is a whole number of 10s.
		assertEquals("10 a fish of kind 0", 0, (power - penguin().getHp()) % 10);
	}

	@Test
	public void f_dropsArePickedUp() {
		int power = penguin().getHp();
		// Placed at the penguin's x on the horizon, so the next tick picks it up; kind 4 adds 20
		// power, capped at 100.
		PowerUp drop = new PowerUp(4, penguin().getX(), GameBackground.horizonY);
		game().spawner.drops.addElement(drop);
		Play.tick(0, 0);
		assertFalse(drop.isAlive());
		assertEquals(Math.min(100, power + 20), penguin().getHp());
	}

	@Test
	public void g_pauseMenu() {
		press(Play.F_SOFT_LEFT);
		assertTrue(paused());
		Fish fish = (Fish) game().spawner.enemies.elementAt(0);
		int y = fish.getY();
		Play.ticks(10);
		assertEquals("the stage stands still", y, fish.getY());
		// Up from the first item wraps to item 4; two steps down reach item 1, restart, which asks
		// first.
		press(Play.F_UP);
		assertEquals(4, ((Integer) Play.field(Play.screen(), "pauseIndex")).intValue());
		press(Play.F_DOWN);
		press(Play.F_DOWN);
		press(Play.F_SELECT);
		assertNotNull("restart asks first", Play.field(Play.screen(), "dialog"));
		// The right soft key cancels the confirm, so play and the pause menu stay.
		press(Play.F_SOFT_RIGHT);
		assertEquals(14, Play.state());
		press(Play.F_DOWN);
		press(Play.F_SELECT);
		assertEquals("sound", 7, Play.state());
		press(Play.F_SOFT_RIGHT);
		assertEquals(14, Play.state());
		assertTrue(paused());
		press(Play.F_DOWN);
		press(Play.F_SELECT);
		assertEquals("help", 4, Play.state());
		press(Play.F_SOFT_RIGHT);
		assertEquals(14, Play.state());
		assertTrue(paused());
		// Three steps up from item 3 return to item 0, which closes the menu.
		press(Play.F_UP);
		press(Play.F_UP);
		press(Play.F_UP);
		press(Play.F_SELECT);
		assertFalse("continue", paused());
		press(Play.F_SOFT_LEFT);
		press(Play.F_SOFT_RIGHT);
		assertFalse("back closes it", paused());
		press(Play.F_SOFT_LEFT);
		press(Play.F_DOWN);
		press(Play.F_SELECT);
		// Confirmed with the left soft key, restart runs RestartCommand, which sets state 13.
		press(Play.F_SOFT_LEFT);
		assertEquals("restart confirmed", 13, Play.state());
		playUntil(14, false, 60);
		assertEquals(100, penguin().getHp());
		press(Play.F_SOFT_LEFT);
		// The menu opens on item 0 again; up wraps to item 4, which returns to the menu once
		// confirmed.
		press(Play.F_UP);
		press(Play.F_SELECT);
		press(Play.F_SOFT_LEFT);
		assertEquals("return to menu confirmed", 3, Play.state());
		assertFalse(paused());
	}

	@Test
	public void h_powerRunningOutLosesAndOkReplays() {
		// From the menu into the stage select, then start stage 0.
		press(Play.F_SELECT);
		Play.paint(1);
		press(Play.F_SELECT);
		playUntil(14, false, 60);
		// Without aiming, fish are left to pass until power runs out; result 1 is a loss.
		playUntil(21, false, 5000);
		assertEquals(0, penguin().getHp());
		assertEquals(1, ((Integer) Play.field(Play.screen(), "levelResult")).intValue());
		// After a loss the left soft key replays the same stage.
		press(Play.F_SOFT_LEFT);
		assertEquals(13, Play.state());
		assertEquals(0, stageIndex());
		playUntil(14, false, 60);
	}

	@Test
	public void i_clearingUnlocksTheNextStageAndOkGoesOn() throws Exception {
		assertEquals(0, ProgressStore.getInstance().getLevels()[1]);
		// Aiming clears the stage; the win writes the 88-byte record of 22 ints.
		playUntil(21, true, 5000);
		assertEquals(0, ((Integer) Play.field(Play.screen(), "levelResult")).intValue());
		RecordStore store = RecordStore.openRecordStore("YOUR_APP_KEY", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		assertEquals(88, record.length);
		// Ints are written high byte first, so byte 7 holds the low byte of the second int.
		assertEquals("stage 2's flag is the second int", 1, record[7]);
		press(Play.F_SOFT_LEFT);
		assertEquals(13, Play.state());
		assertEquals(1, stageIndex());
		playUntil(14, false, 60);
		// Emptying the power makes the stage lose within two ticks; from a loss the right soft key
		// goes to the stage select.
		penguin().health.charge(-100);
		playUntil(21, false, 2);
		press(Play.F_SOFT_RIGHT);
		assertEquals("back goes to the stage select", 16, Play.state());
	}
}
