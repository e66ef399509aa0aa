/*
 * Runs a level boss that walks a repeating loop of straight legs, fires timed bullet patterns and
 * flashes when hit, and it keeps its own list of BossBullet objects. The constructor picks the
 * hit-box size and fire interval by kind. Each update then advances the bullets, the leg walk and
 * the attack, and paint draws the bullets beneath the boss with the HP bar on top. The position is
 * stored as a leg start (x, y) plus phaseProgress along phaseAngle, so getX and getY give the live
 * position and the fields do not. State 0 is alive, state 2 is dying with an explosion, and state
 * 3 stops all updating.
 */
package com.valroto.leidian;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Gfx;

public class Boss extends Sprite {

	/**
	 * setState(2) restarts this effect with 3, and it is drawn at the boss position while dying.
	 */
	private EffectManager explosions = new EffectManager();
	/**
	 * One table per kind 0 to 3. Each pair is {angle, leg length}; the angle is stored in
	 * phaseAngle.
	 */
	private static int phaseTable[][][] = {
			{ { 90, 50 }, { 180, 90 }, { 0, 90 }, { 90, 80 }, { 0, 90 },
					{ 180, 90 } },
			{ { 90, 50 }, { 180, 90 }, { 0, 90 }, { 90, 80 }, { 0, 90 },
					{ 180, 90 } },
			{ { 90, 50 }, { 180, 90 }, { 0, 90 }, { 90, 80 }, { 0, 90 },
					{ 180, 90 } },
			{ { 90, 50 }, { 180, 90 }, { 0, 90 }, { 90, 80 }, { 0, 90 },
					{ 180, 90 } } };
	/**
	 * Index of the next leg to load, wrapping over this kind's table.
	 */
	private int phaseIndex = 0;
	private int phaseAngle = 0;
	/**
	 * Distance walked along the current leg, in the same units as the leg length.
	 */
	private int phaseProgress = 0;
	private int phaseLength = 0;
	public Vector bullets = new Vector();
	/**
	 * This field is static, so each new Boss overwrites the interval shared by all instances.
	 */
	private static int shotInterval = 80;
	private int shotCooldown = 0;
	/**
	 * Updates left in the current burst; it is decremented before each volley, so a burst of 20
	 * sees the values 19 down to 0.
	 */
	private int burstCount = 0;
	private int attackPattern = 0;
	/**
	 * Cycles 0, 1, 2 while frozen and is passed to the stun marker.
	 */
	private int flashTimer = 0;
	/**
	 * Per kind, the attack patterns update may pick at random; kind 2 never gets pattern 0, and
	 * only kind 3 can pick all seven.
	 */
	private static int[][] patternTable = new int[][] { { 0, 1, 2, 3, 6 },
			{ 0, 1, 2, 3, 4 }, { 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4, 5, 6 } };
	/**
	 * After a hit, paint counts this down from 5, and the hit frame shows only when it reaches 3.
	 */
	private int hitFlash = 0;
	private int hitCount = 0;
	private boolean frozen = false;

	/**
	 * Kind must be 0 to 3, because update indexes phaseTable and patternTable by it; the sheet
	 * holds four frames side by side, and the fourth is the hit and death frame.
	 */
	public Boss(int kind) {
		super.setKind(kind);
		image = Gfx.loadImage("/fish/boss" + getKind() + ".png");
		frameWidth = image.getWidth() / 4;
		frameHeight = image.getHeight();
		x = (GameConfig.getInstance().getHalfWidth());
		y = (0);
		phaseIndex = 0;

		// Only the width and height are set here; getBounds fills in the top-left corner on each
		// call.
		bounds = new int[4];
		switch (getKind()) {
		case 0:
			bounds[2] = frameWidth - 80;
			bounds[3] = frameHeight - 30;
			shotInterval = 80;
			break;
		case 1:
			bounds[2] = frameWidth - 40;
			bounds[3] = frameHeight - 30;
			shotInterval = 70;
			break;
		case 2:
			bounds[2] = frameWidth - 40;
			bounds[3] = frameHeight - 30;
			shotInterval = 60;
			break;
		case 3:
			bounds[2] = frameWidth - 40;
			bounds[3] = frameHeight - 30;
			shotInterval = 60;
			break;
		}

		shotCooldown = shotInterval;
		// Kind 2 starts with 36000 HP; drawHpBar scales against the same value.
		setHp(hpForLevel(kind));
	}

	public final void paint(Graphics g) {
		int bossX, bossY;

		// Bullets are drawn first so the boss covers them.
		Enumeration e = bullets.elements();
		while (e.hasMoreElements()) {
			BossBullet b = (BossBullet) e.nextElement();
			b.paint(g);
		}

		bossX = getX();
		bossY = getY();

		switch (getState()) {
		case 0:
			// Counting down here means a hit, which sets 5, shows the hit frame on the second
			// paint only, when the value drops from 4 to 3.
			if (hitFlash > 0) {
				hitFlash--;
			}
			if (hitFlash == 3) {
				Gfx.drawRegion(g, image, frameWidth * 3, 0, frameWidth,
						frameHeight, 0, bossX, bossY, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				// frame/2 % 3 holds each of frames 0 to 2 for two updates.
				Gfx.drawRegion(g, image, frameWidth * (frame/2 % 3), 0, frameWidth,
						frameHeight, 0, bossX, bossY, Graphics.HCENTER | Graphics.VCENTER);
			}
			drawHpBar(g, bossX, bossY);
			if (frozen) {
				Fish.drawStunMarker(g, flashTimer, bossX, bossY, true);
			}
			break;

		case 2:
			Gfx.drawRegion(g, image, frameWidth * 3, 0, frameWidth,
					frameHeight, 0, bossX, bossY, Graphics.HCENTER | Graphics.VCENTER);
			explosions.render(g, bossX, bossY);
			break;
		}
	}

	// 绘制血条
	private void drawHpBar(Graphics g, int bossX, int bossY) {
		int left = bossX - 50;
		g.setColor(0xff0000);
		// The fill scales HP to 100 pixels against this kind's full HP; for example, kind 0 with
		// 15000 of 30000 HP draws 50 pixels.
		g.fillRect(left, bossY, getHp() * 100 / hpForLevel(getKind()), 5);
		g.setColor(0);
		g.drawRect(left, bossY, 100, 5);
	}

	private static int hpForLevel(int level) {
		return (30000 + level * 3000);
	}

	public final void update() {
		int numberOfBullets, i;

		// State 3 stops everything, including the bullets already in flight.
		if (getState() == 3) {
			return;
		}

		numberOfBullets = bullets.size();

		// 遍历并更新子弹
		BossBullet bullet = null;
		// Removing a dead bullet shifts the rest down, so i and the count are both stepped back to
		// revisit the same index.
		for (i = 0; i < numberOfBullets; i++) {
			bullet = (BossBullet) bullets.elementAt(i);
			bullet.update();
			if (!bullet.isAlive()) {
				bullets.removeElementAt(i);
				numberOfBullets--;
				i--;
			}
		}

		frame++;
		if (frame > 1000) {
			frame = 0;
		}

		// setState resets frame to 0, so the dying state lasts 31 updates before it switches to 3.
		if (getState() == 2) {
			if (frame > 30) {
				setState(3);
			}
			return;
		}

		// While frozen the boss neither moves nor attacks, but its bullets keep moving.
		if (frozen) {
			if (flashTimer < 2) {
				flashTimer++;
			} else {
				flashTimer = 0;
			}

			return;
		}

		// 移动鱼
		if (phaseProgress < phaseLength) {
			// Steps 5 at a time, or 1 when fewer than 5 remain; a leg of 90 takes 18 updates.
			phaseProgress += (phaseLength - phaseProgress < 5) ? 1 : 5;
		} else {
			// getX and getY are read before phaseProgress is zeroed so that the finished leg is
			// committed into x and y; reversing the order would snap the boss back to the leg
			// start. phaseLength starts at 0, so the first update comes here and loads leg 0.
			x = getX();
			y = getY();
			phaseProgress = 0;
			phaseAngle = phaseTable[getKind()][phaseIndex][0];
			phaseLength = phaseTable[getKind()][phaseIndex][1];
			phaseIndex = (phaseIndex + 1) % phaseTable[getKind()].length;
		}

		// 攻击
		if (shotCooldown > 0) {
			shotCooldown--;
		} else {
			shotCooldown = shotInterval;
			int randomPatternIndex = Gfx.randomInt(0,
					patternTable[getKind()].length - 1);
			attackPattern = patternTable[getKind()][randomPatternIndex];
			switch (attackPattern) {
			case 0:
				burstCount = 1;
				break;
			case 1:
				burstCount = 20;
				break;
			case 2:
				burstCount = 15;
				break;
			case 3:
			case 4:
				burstCount = 15;
				break;
			default:
				burstCount = 15;
				break;
			}
		}
		// This runs in the same update that set burstCount, so a new burst fires its first volley
		// at once.
		if (burstCount > 0) {
			burstCount--;

			switch (attackPattern) {
			case 0:
				BossBullet bullet1 = null;
				// Ten angle-driven bullets at 30, 42, ... 138 degrees; burstCount is then cleared
				// so the fan fires only once.
				for (int a = 30; a < 150; a += 12) {
					bullet1 = new BossBullet(getKind(), 0);
					bullet1.setX(getX());
					bullet1.setY(getY());
					bullet1.setAngle(a);
					bullets.addElement(bullet1);
				}
				burstCount = 0;
				break;
			case 1:
				// Fires on 18, 16 ... 0, giving ten mirrored pairs at dx ±12 whose acceleration
				// brings dx to 0 after 12 updates.
				if (burstCount % 2 == 0) {
					BossBullet bullet2 = new BossBullet(getKind(), 1);
					bullet2.setX(getX());
					bullet2.setY(getY() + 30);
					bullet2.setDy(10);
					bullet2.setDx(12);
					bullet2.setAcceleration(-1);
					bullets.addElement(bullet2);
					bullet2 = new BossBullet(getKind(), 1);
					bullet2.setX(getX());
					bullet2.setY(getY() + 30);
					bullet2.setDy(10);
					bullet2.setDx(-12);
					bullet2.setAcceleration(1);
					bullets.addElement(bullet2);
				}
				break;
			case 2:
				if (burstCount % 2 == 0) {
					BossBullet bullet3 = new BossBullet(getKind(), 1);
					bullet3.setX(getX());
					bullet3.setY(getY() + 30);
					bullet3.setDy(10);
					bullet3.setDx(12);
					bullet3.setAcceleration(-1);
					bullets.addElement(bullet3);

					bullet3 = new BossBullet(getKind(), 1);
					bullet3.setX(getX());
					bullet3.setY(getY() + 30);
					bullet3.setDy(10);
					bullet3.setDx(-12);
					bullet3.setAcceleration(1);
					bullets.addElement(bullet3);

				}
				break;
			case 3:
				// Fires on 14, 12 ... 4, giving six bullets whose sideways speed equals
				// burstCount, so the spread narrows from 14 to 4.
				if (burstCount % 2 == 0 && burstCount > 3) {
					BossBullet bullet4 = new BossBullet(getKind(), 1);
					bullet4.setX(getX());
					bullet4.setY(getY() + 30);
					bullet4.setDy(12);
					bullet4.setDx(burstCount);
					bullet4.setAcceleration(-1);
					bullets.addElement(bullet4);
				}
				break;
			case 4:
				if (burstCount % 2 == 0 && burstCount > 3) {
					BossBullet bullet5 = new BossBullet(getKind(), 1);
					bullet5.setX(getX());
					bullet5.setY(getY() + 30);
					bullet5.setDy(12);
					bullet5.setDx(-burstCount);
					bullet5.setAcceleration(1);
					bullets.addElement(bullet5);
				}
				break;
			case 5:
				// Three parallel bullets 20 pixels apart on every update of the 15-update burst,
				// 45 in all.
				BossBullet bullet6 = new BossBullet(getKind(), 1);
				bullet6.setX(getX() - 20);
				bullet6.setY(getY() + 30);
				bullet6.setDy(12);
				bullet6.setDx(0);
				bullet6.setAcceleration(0);
				bullets.addElement(bullet6);

				bullet6 = new BossBullet(getKind(), 1);
				bullet6.setX(getX());
				bullet6.setY(getY() + 30);
				bullet6.setDy(12);
				bullet6.setDx(0);
				bullet6.setAcceleration(0);
				bullets.addElement(bullet6);

				bullet6 = new BossBullet(getKind(), 1);
				bullet6.setX(getX() + 20);
				bullet6.setY(getY() + 30);
				bullet6.setDy(12);
				bullet6.setDx(0);
				bullet6.setAcceleration(0);
				bullets.addElement(bullet6);

				break;
			case 6:
				// Same as pattern 2 plus a third bullet straight down, giving eight volleys of
				// three.
				if (burstCount % 2 == 0) {
					BossBullet bullet7 = new BossBullet(getKind(), 1);
					bullet7.setX(getX());
					bullet7.setY(getY() + 30);
					bullet7.setDy(10);
					bullet7.setDx(12);
					bullet7.setAcceleration(-1);
					bullets.addElement(bullet7);

					bullet7 = new BossBullet(getKind(), 1);
					bullet7.setX(getX());
					bullet7.setY(getY() + 30);
					bullet7.setDy(10);
					bullet7.setDx(-12);
					bullet7.setAcceleration(1);
					bullets.addElement(bullet7);

					bullet7 = new BossBullet(getKind(), 1);
					bullet7.setX(getX());
					bullet7.setY(getY() + 30);
					bullet7.setDy(10);
					bullet7.setDx(0);
					bullet7.setAcceleration(0);
					bullets.addElement(bullet7);
				}
				break;
			}
		}
	}

	public final int getX() {
		// The leg start is scaled by 10000 to match the trig value before the sum is divided back
		// down.
		return ((x * 10000) + (phaseProgress * Gfx.cos(phaseAngle))) / 10000;

	}

	public final int getY() {
		return ((y * 10000) + (phaseProgress * Gfx.sin(phaseAngle))) / 10000;
	}

	public final int[] getBounds() {
		// There is no hit box while the boss is within 10 pixels of the top.
		if (getY() < 10) {
			return null;
		}

		if (getState() == 0) {
			bounds[0] = (getX() - bounds[2] / 2);
			bounds[1] = (getY() - bounds[3] / 2);

			return bounds;
		}
		return null;
	}

	public final void hit(int dmg, int hitType) {
		// Knock-back lifts the leg start one pixel on hit type 2 and on every second hit, but only
		// below y 10.
		if (getY() > 10) {
			if (hitType == 2) {
				y -= 1;
			}
			hitCount++;
			if (hitCount > 1) {
				y -= 1;
				hitCount = 0;
			}
		}
		// A new flash starts only after the previous one has run out.
		if (hitFlash <= 0) {
			hitFlash = 5;
		}
		hp -= dmg;
		System.out.println("bloon="+hp);
		if (hp <= 0) {
			setState(2);
		}
	}

	public final void setFrozen(boolean b) {
		// Freezing is accepted only while alive; unfreezing always applies.
		if (!b || getState() == 0) {
			frozen = b;
		}
	}

	public final void setState(int s) {
		super.setState(s);

		if (s == 2) {
			explosions.reset(3);
		}

		// Every state change restarts frame, which times the death sequence.
		frame = 0;
	}
}
