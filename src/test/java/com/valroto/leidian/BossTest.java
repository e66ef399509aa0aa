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
		int d = boss() == null ? 0 : boss().getX() - StageTest.penguin().getX();
		return d > 6 ? Play.F_RIGHT : d < -6 ? Play.F_LEFT : 0;
	}

	@Test
	public void bossFiresIsHurtAndWhenBeatenTheStageIsWon() {
		Play.start();
		ProgressStore.getInstance().unlock(2);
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
		boolean hurtPenguin = false;
		for (int i = 0; i < 3000 && !hurtPenguin; i++) {
			StageTest.penguin().health.charge(100);
			Play.tick(aimAtBoss(), 0);
			hurtPenguin = ((Boolean) Play.field(StageTest.penguin(), "hitFlag")).booleanValue();
		}
		assertTrue("boss bullets hit the penguin", hurtPenguin);
		assertTrue(boss().bullets.size() > 0);
		assertTrue("shots hurt the boss", boss().getHp() < hp);
		boss().setHp(1);
		StageTest.penguin().health.charge(100);
		for (int i = 0; i < 200 && boss() != null; i++) {
			Play.tick(aimAtBoss(), 0);
		}
		assertNull("the beaten boss is gone", boss());
		StageTest.playUntil(21, true, 3000);
		assertEquals(0, ((Integer) Play.field(Play.screen(), "levelResult")).intValue());
		assertEquals(1, ProgressStore.getInstance().getLevels()[3]);
	}
}
