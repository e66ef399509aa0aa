/*
 * Plays the first boss stage (stage index 2) from the front end, with the stage advanced only by
 * explicit ticks. The test waits for the boss to fire while steering under it, and checks that the
 * penguin's shots took hit points. It then places a boss bullet on the penguin to check the
 * damage, lowers the boss to 1 hit point and plays on until the level result shows a win and the
 * next stage is saved as unlocked.
 */
package com.valroto.leidian;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Play;

/**
 * Stage 3, the first boss stage, played tick by tick with the canvas loop held.
 */
public class BossTest {

	static Boss boss() {
		return StageTest.game().spawner.boss;
	}

	/** The held key that brings the penguin under the boss. */
	static int aimAtBoss() {
		// Within 6 pixels either way no key is held, so the penguin stays put once it is under the
		// boss.
		int d = boss() == null ? 0 : boss().getX() - StageTest.penguin().getX();
		return d > 6 ? Play.F_RIGHT : d < -6 ? Play.F_LEFT : 0;
	}

	@Test
	public void bossFiresIsHurtAndWhenBeatenTheStageIsWon() {
		Play.start();
		// Opens stage index 2 so the stage select can start it.
		ProgressStore.getInstance().unlock(2);
		// From the sound choice to the cover, past its delay, into the menu and the stage select,
		// two steps right to index 2, then start.
		Play.press(Play.SOFT_RIGHT);
		Play.paint(20);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		Play.press(Play.RIGHT);
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		Play.hold();
		StageTest.playUntil(14, false, 60);
		assertEquals(2, StageTest.stageIndex());
		assertEquals(0, boss().getKind());
		int hp = boss().getHp();
		for (int i = 0; i < 200 && boss().bullets.isEmpty(); i++) {
			Play.tick(aimAtBoss(), 0);
		}
		assertFalse("the boss fires", boss().bullets.isEmpty());
		assertTrue("shots hurt the boss", boss().getHp() < hp);
		PlayerRole penguin = StageTest.penguin();
		// Fills the gauge so the hit can be measured from 100.
		penguin.health.charge(100);
		BossBullet bullet = new BossBullet(0, 1);
		bullet.setX(penguin.getX());
		// Set 10 below the horizon at the penguin's x, so the next tick's collision check finds
		// it.
		bullet.setY(GameBackground.horizonY + 10);
		boss().bullets.addElement(bullet);
		Play.tick(0, 0);
		assertTrue("a boss bullet hurts the penguin", ((Boolean) Play.field(penguin, "hitFlag")).booleanValue());
		assertFalse(bullet.isAlive());
		assertTrue(penguin.getHp() <= 100 - bullet.getDamage());
		// With 1 hit point left, one more hit beats the boss.
		boss().setHp(1);
		StageTest.penguin().health.charge(100);
		for (int i = 0; i < 200 && boss() != null; i++) {
			Play.tick(aimAtBoss(), 0);
		}
		assertNull("the beaten boss is gone", boss());
		StageTest.playUntil(21, true, 3000);
		assertEquals(0, ((Integer) Play.field(Play.screen(), "levelResult")).intValue());
		// Beating stage index 2 sets the flag for index 3.
		assertEquals(1, ProgressStore.getInstance().getLevels()[3]);
	}
}
