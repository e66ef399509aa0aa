/*
 * Runs one level: handleEvent sets up the stage, player, coin icon and background, handleKey maps
 * key bits to player moves and skills, update advances the stage and player and ends the level,
 * and paint draws the layers and the HUD. addScore feeds both the on-screen total and the
 * per-level count in timer.
 */
package com.valroto.leidian;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;
import unnamed.GameConfig;
import unnamed.Gfx;

/**
 * handleEvent codes 20 and 40 must both run before paint or update, because they create spawner,
 * coinIcon and background.
 */
public class Game implements GameConstants {

    /**
     * Reset by event 20 and raised together with targetScore by addScore, so it counts the points
     * gained in the current level.
     */
    private int timer;
    private int level;
    private int bonus;
    protected int screenWidth = GameConfig.getInstance().getWidth();
    protected int screenHeight = GameConfig.getInstance().getHeight();
    /**
     * Never reset, so it totals points across levels; paint eases displayScore toward it.
     */
    private int targetScore;
    private int displayScore;
    public Stage spawner;
    private boolean finished;
    private PlayerRole shooter;
    private Animation coinIcon;
    private GameScreen screen;
    GameBackground background;

    public Game(
	    GameScreen p) {
	this.level = 0;
	this.coinIcon = null;
	GameConfig.getInstance();
	this.background = null;
	this.screen = null;
	this.timer = 0;
	this.bonus = 0;
	this.finished = false;
	this.spawner = null;
	this.shooter = new PlayerRole(this);
	this.targetScore = 0;
	this.displayScore = 0;
	this.screen = p;
    }

    /**
     * Event 20 keeps the spawner and coin icon across levels and only reloads the stage, so
     * setLevel must come before it. Other codes are ignored.
     */
    public final void handleEvent(int event) {
	switch (event) {
	    case 20:
		ProgressStore.getInstance().getLevels();
		this.timer = 0;

		if (this.spawner == null) {
		    this.spawner = new Stage(shooter);
		}
		this.spawner.loadLevel(this.level);

		if (this.coinIcon == null) {
		    this.coinIcon = new Animation();
		    this.coinIcon.setupFrames(Gfx.loadImage("/jinbi0.png"), 3, 1, null, 1);
		}
		Game.hits = 0;
		return;

	    case 30:
		this.shooter.reset();
		return;

	    case 40:
		if (this.background == null) {
		    this.background = new GameBackground();
		}
		background.init(0);
		return;

	    case 60:
		return;

	    case 90:
		this.finished = false;
		return;
	}
    }

    public final void handleKey(int keys) {

	// The left mask wins. While the 2048|256 mask matches, the right mask is not tested and no
	// direction is set.
	if (Gfx.hasBits(keys, 4096 | 16)) {
	    shooter.setDirection(-1);
	} else if (!Gfx.hasBits(keys, 2048 | 256)) {
	    if (Gfx.hasBits(keys, 8192 | 64)) {
		shooter.setDirection(+1);
	    }
	}

	// At most one skill fires per call, tried in the order 5, 3, 4, and none fires while the
	// 16384|32 mask matches.
	if (!Gfx.hasBits(keys, 16384 | 32)) {
	    if (Gfx.hasBits(keys, 524288)) {
		shooter.useSkill(5);
	    } else if (Gfx.hasBits(keys, 262144)) {
		shooter.useSkill(3);
	    } else if (Gfx.hasBits(keys, 1)) {
		shooter.useSkill(4);
	    }
	}
	return;
    }

    public final void paint(Graphics g) {
	background.paint(g);
	spawner.paintDrops(g);
	shooter.paintSprites(g);
	spawner.paintEnemies(g);
	shooter.paintRole(g);

	int ox = 60;
	int oy = 6;
	coinIcon.drawFrame(g, screenWidth - ox, oy, Graphics.VCENTER | Graphics.RIGHT);

	// From 250 behind, the display gains 30 per frame until it is within 100, then 10 until within
	// 50, then 2 until within 10, then it snaps to the target; a negative gap snaps at once.
	int deltaScore = this.targetScore - this.displayScore;
	if (deltaScore > 100) {
	    this.displayScore += 30;
	} else if (deltaScore > 50) {
	    this.displayScore += 10;
	} else if (deltaScore > 10) {
	    this.displayScore += 2;
	} else {
	    this.displayScore = this.targetScore;
	}

	Gfx.drawDigits(g, Gfx.loadImage("/num0.png"),
		true, this.displayScore, screenWidth - ox, oy, Graphics.VCENTER | Graphics.LEFT);


	shooter.paintHud(g, 0, 0);
	int levelTextX = screenWidth - 30;
	int levelTextY = screenHeight - 12;

	Gfx.drawImage(g, Gfx.loadImage("/gank.png"),
		levelTextX - 5, levelTextY, Graphics.VCENTER | Graphics.RIGHT);

	Gfx.drawDigits(g, Gfx.loadImage("/num2.png"), false,
		this.level + 1, levelTextX, levelTextY, Graphics.VCENTER | Graphics.LEFT);
    }

    /**
     * Both end checks return before anything moves. Death is tested first, so a tick where both
     * hold counts as a loss.
     */
    public final void update() {
	int i;

	if (this.shooter.isDead()) {
	    this.screen.setLevelResult(1);
	    this.screen.setState((byte) 21);
	    return;
	}
	if (this.spawner.isCleared()) {
	    this.screen.setLevelResult(0);
	    // For example, 3 hp left gives a bonus of 150.
	    this.bonus = this.shooter.getHp() * 50;
	    this.screen.progress.unlock(this.level + 1);
	    this.screen.setState((byte) 21);
	    return;
	}
	this.spawner.update();

	shooter.update();

	shooter.applyItems(spawner.drops);
	Vector activeSprites = spawner.enemies;

	Fish fish = null;
	for (i = 0; i < activeSprites.size(); ++i) {
	    fish = (Fish) activeSprites.elementAt(i);
	    // A fish in state 0 that is past the horizon hits the player once and moves to state 1, so
	    // it cannot hit again on later ticks.
	    if (fish.getState() == 0) {
	        int distance = fish.getY() - GameBackground.horizonY;
	        if (distance > 0) {
		    shooter.hit(
		            fish.getX(),
		            fish.getY(),
		            fish.getDamage());
	            fish.setState(1);
	        }
	    }
	}
	shooter.handleCollisions(spawner.boss);
    }

    public final void setLevel(int lvl) {
	this.level = lvl;
    }

    public final boolean isFinished() {
	return this.finished;
    }

    public final int getBonus() {
	return this.bonus;
    }

    public final int getTimer() {
	return this.timer;
    }

    public final void addScore(
	    int delta) {
	targetScore += delta;
	timer += delta;
    }

    public static int hits = 0;
}
