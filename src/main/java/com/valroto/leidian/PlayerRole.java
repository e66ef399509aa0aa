/*
 * Runs the player ship each frame. update moves it, fires the current weapon on the gauge's timer
 * and applies every live projectile to the boss and the spawner's enemies, while paintRole draws
 * the background track, the ship and its short pop-up effects. Two vectors are owned here and
 * emptied by reset: sprites holds projectiles and effects holds hit points. applyItems and
 * handleCollisions change power, rage and weapon state from pickups and from the boss, and
 * useSkill spends rage from the same Gauge that holds power. Weapon 2 is not fired by the timer;
 * setWeaponType and setWeaponLevel rebuild its single long-lived projectile instead.
 */
package com.valroto.leidian;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Gfx;

/**
 * The player ship. It owns its projectiles and hit effects, a health gauge whose rage is the skill
 * resource, the weapon type (0, 1 or 2) and its level (0 to 2).
 */
public class PlayerRole extends Sprite {
    /**
     * Source of the screen size, the background, the spawner (enemies and boss) and the score.
     */
    Game game = null;
    /**
     * Player projectiles. update drops each one once isAlive() is false, and paintSprites draws
     * what remains.
     */
    private Vector sprites = new Vector();
    /**
     * Only the row length is used, to wrap frame in update. Both rows hold four entries, so frame
     * cycles 0, 1, 2, 3 whichever row getState() picks.
     */
    private final int[][] frameTable = {{2,2,3,3},{0,0,1,1}};
    /**
     * Cap on |dx|. Each setDirection call adds 2, so reaching 10 from rest takes five calls in the
     * same direction.
     */
    private int maxSpeed = 10;
    /**
     * -1 is left, 1 is right and 0 is no input. update sets it back to 0 every frame, so input
     * must call setDirection again before each update to keep pushing.
     */
    private int moveDir = 0;
    /**
     * power acts as hit points and is drawn in the HUD as a percentage; rage pays for skills.
     */
    Gauge health = new Gauge();
    private int rageTimer = 0;//增加怒气后显示的动画帧数
    private int healTimer = 0;//增加hp后显示的动画帧数
    private int scoreTimer = 0;//加分后显示的动画帧数
    private int weaponType = 0;//武器类型
    private int weaponLevel = 0;//武器等级
    private int areaWidth = 0;
    private int areaHeight = 0;
    /**
     * Set to 10 by setWeaponType and counted down by paintRole while the switch flash is drawn.
     */
    private int flashTimer = 0;
    /**
     * Set to 10 by hit and counted down by paintRole, which turns it into the shake offset.
     */
    private int shakeTimer = 0;
    /**
     * Set when a boss bullet touches the ship. The next paintRole draws the hurt row once and then
     * clears it.
     */
    private boolean hitFlag = false;
    /**
     * Advanced once per paintHud call and reset to 0 after 1000. It drives the portrait and skill
     * icon animation.
     */
    private int animTick = 0;
    /**
     * IntPoint hit positions from hit(). Each point's extra field is the frame counter of its
     * clear.png animation.
     */
    private Vector effects = new Vector();

    public PlayerRole(Game game) {
        this.game = game;
        areaWidth = game.screenWidth;
        areaHeight = game.screenHeight;
        image = Gfx.loadImage("/qie0.png");
        frameWidth = image.getWidth() / 3;//图片分为3列
        frameHeight = image.getHeight() / 2;//图片分为2行
        //bounds数组用于碰撞检测
        bounds = new int[4];
        //取角色图片宽度的一半和全部高度作为碰撞检测范围
        bounds[2] = frameWidth / 2;
        // bounds[0] and bounds[1] stay unset here; getBounds fills them from the current position
        // on each call.
        bounds[3] = frameHeight;
    }

    /**
     * Called at the start of a run. It puts the player on the ground line at the horizontal centre
     * with weapon 1 at level 0. setWeaponType also clears any laser and starts the 10-frame switch
     * flash.
     */
    public final void reset() {
        y = GameBackground.groundY;
        //设置角色的中心点与屏幕的正中间相同
        x = GameConfig.getInstance().getHalfWidth();
        // Clearing sprites removes any laser before setWeaponType runs, and clearing effects drops
        // hit animations still in progress.
        sprites.removeAllElements();
        effects.removeAllElements();
        sprites.removeAllElements();
        health.reset();
        // Weapon 1 is not the laser, so neither setter fires a projectile here; the first shot
        // comes from update's timer.
        setWeaponType(1);
        setWeaponLevel(0);
        rageTimer = 0;
        healTimer = 0;
        scoreTimer = 0;
    }

    /**
     * Lasers (kind 2) are moved to the ship's x on every paint, so the beam follows the ship
     * sideways. Other kinds are drawn where their own update left them.
     */
    public final void paintSprites(Graphics g){
        Projectile tmp=null;
        Enumeration e = sprites.elements();
        while (e.hasMoreElements()) {
            tmp=(Projectile)e.nextElement();
            //当加了一个激光
            if(tmp.getKind()==2){
                //设置激光跟随角色
                tmp.setX(x);
            }
            tmp.paint(g);
        }
    }

    /**
     * Appends to the owned projectile list. No caller uses the returned value.
     */
    private boolean addSprite(Projectile spr) {
        sprites.addElement(spr);
        return false;
    }

    /**
     * Nudges dx by 2 toward the given direction and clamps it at ±maxSpeed. For example, dx 9 plus
     * a right push gives 11, which is clamped to 10. Reversing from dx 10 gives 8, so turning
     * round takes several calls. Any value other than 1 or -1 stops the ship at once.
     */
    public final void setDirection(int dir) {
        moveDir = dir;
        //防止超过最大移动速度
        if (moveDir == 1) {
            dx += 2;
            if (dx > maxSpeed) {
                dx = maxSpeed;
            }
        } else if (moveDir == -1) {
            dx -= 2;
            if (dx < -maxSpeed) {
                dx = -maxSpeed;
            }
        } else {
            dx = 0;
        }
    }

    public final int getX() {
        return x;
    }

    /**
     * Paints in layers: shake offset, hit animations, background segment, weapon image, ship,
     * heal, rage and score pop-ups, and last the weapon-switch flash. Each timer it reads is also
     * counted down here.
     */
    public final void paintRole(Graphics g) {
        int shakeOffset = 0;
        // After a hit the screen shakes for 10 frames. The offset alternates -1/+1 (timer 9 gives
        // +1, 8 gives -1) and is passed to the background and added to the ship's y.
        if (shakeTimer > 0) {
            shakeTimer--;
            shakeOffset = (shakeTimer % 2 == 0 ? -1 : 1);
        }

            //如果受伤，绘制清除的图像
            Image img = null;
            Image img_clear = null;
            IntPoint e = null;
            int len = this.effects.size();
            // extra goes up by one on each paint until it reaches 7, and the effect is removed on
            // the next paint. Lowering i and len after the removal keeps the next element from
            // being skipped.
            for (int i = 0; i < len; i++) {
                e = (IntPoint) this.effects.elementAt(i);
                if (e.extra < 7) {
                    //提高帧数
                    e.extra++;
                } else {
                    //移除已经绘制的图像
                    this.effects.removeElementAt(i);
                    i--;
                    len--;
                    continue;
                }
                //加载图像，并根据帧数绘制裁切
                img_clear = Gfx.loadImage("/clear.png");
                int frameWidth_clear = img_clear.getWidth() / 7;
                int frameHeight_clear = img_clear.getHeight();
                // The column is extra % 7, so when extra reaches 7 the column wraps to 0 of the
                // seven-column strip.
                Gfx.drawRegion(g, img_clear, frameWidth_clear * (e.extra % 7), 0, frameWidth_clear, frameHeight_clear, 0, e.x, e.y, Graphics.VCENTER | Graphics.HCENTER);
            }

            //根据角色hp绘制不同的画面
            int i = 0;
            // Picks the track's damage look from power: above 70 gives 0, 41 to 70 gives 1, 40 or
            // less gives 2.
            if (this.health.getPower() <= 70) {
                if (this.health.getPower() > 40) {
                    i = 1;
                } else {
                    i = 2;
                }
            }
        // The damage look and the shake offset are handed to the background, so track and ship
        // shake together.
        this.game.background.drawSegment(g, i, shakeOffset);

        //绘制主角
        int px = x;
        int py = (y + shakeOffset);
        // The weapon image file is chosen by weaponType, so each weapon has its own two-column
        // image.
        img = Gfx.loadImage("/role/paodan" + weaponType + ".png");
        int frameWidth_paodan = img.getWidth() /2;
        int frameHeight_paodan = img.getHeight();
        // The weapon image for the current weapon type has two columns. One is chosen through
        // Gfx.random each paint, which makes it flicker.
        Gfx.drawRegion(g, img, frameWidth_paodan * (Gfx.random(0, 1)), 0, frameWidth_paodan, frameHeight_paodan, 0, px, py, Graphics.VCENTER | Graphics.HCENTER);
        // Sprite column 0 is used with no input, 1 when moving right and 2 when moving left.
        int frameCol = 0;
        if (moveDir == -1) {
            frameCol = 2;
        } else if (moveDir == 1) {
            frameCol = 1;
        }
        // The second sprite row is the hurt look. It shows for exactly one paint after a bullet
        // hit because hitFlag is cleared straight away.
        if (hitFlag) {
            Gfx.drawRegion(g, getImage(), frameCol * frameWidth, frameHeight, frameWidth, frameHeight, 0, px, py, Graphics.VCENTER | Graphics.HCENTER);
            hitFlag = false;
        } else {
            Gfx.drawRegion(g, getImage(), frameCol * frameWidth, 0, frameWidth, frameHeight, 0, px, py, Graphics.VCENTER | Graphics.HCENTER);
        }

        //如果hp增加,绘制提示
        if (healTimer > 0) {
            // The pop-up rises as its timer runs down. Timer 10 gives py and timer 1 gives py -
            // 90, so it climbs 10 px per frame over 10 frames.
            int dy = py + healTimer * 10 - 100;
            Gfx.drawImage(g, Gfx.loadImage("/role/xue.png"), px, dy, Graphics.VCENTER |
                    Graphics.RIGHT);
            Gfx.drawNumber(g, Gfx.loadImage("/role/numjx.png"), true, -20, px, dy, Graphics.VCENTER | Graphics.LEFT);
            healTimer--;
        }
        //如果怒气增加
        if (rageTimer > 0) {
            int dy = py + rageTimer * 10 - 100;
            Gfx.drawImage(g, Gfx.loadImage("/role/nuqi.png"), px, dy, Graphics.VCENTER | Graphics.RIGHT);
            Gfx.drawNumber(g, Gfx.loadImage("/role/numjq.png"), true, -20, px, dy, Graphics.VCENTER | Graphics.LEFT);
            rageTimer--;
        }
        //如果加分
        if (scoreTimer > 0) {
            int dy = py + scoreTimer * 10 - 100;
            Gfx.drawNumber(g, Gfx.loadImage("/role/numj.png"), true, -100, px, dy, Graphics.VCENTER | Graphics.HCENTER);
            scoreTimer--;
        }
        //如果切换了武器
        if (flashTimer > 0) {
            flashTimer--;
            Image flashImg = Gfx.loadImage("/role/wqsg.png");
            int frameWidth = flashImg.getWidth() / 2;
            int frameHeight = flashImg.getHeight();
            // The column alternates with the timer's parity, so the flash blinks between its two
            // frames. It is drawn at the unshaken x, y.
            int flashCol = flashTimer % 2;
            Gfx.drawRegion(g, flashImg, flashCol * frameWidth, 0, frameWidth, frameHeight, 0, x, y, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public final int getY() {
        return y;
    }

    /**
     * Per-frame step, doing nothing once power is gone. Then in order: advance animation, move
     * with coasting, fire by timer, and resolve projectile hits against the boss and the enemies.
     */
    public final void update() {
        //如果没有生命，直接返回
        if (isDead()) {
            return;
        }

        //如果有移动则更新动画
        frame = (frame + 1) % frameTable[getState()].length;

        //按照方向移动角色
        if (dx != 0) {
            // With no input since the last update, dx halves each frame, for example 10, 5, 2, 1,
            // 0 under integer division, so the ship coasts to a stop.
            if (moveDir == 0) {
                dx /= 2;
            }
            x += dx;
            // x is kept within 0 to GameBackground.screenWidth. Reaching an edge clears the input
            // direction, but dx keeps its value.
            if (x < 0) {
                x = 0;
                moveDir = 0;
            } else if (x > GameBackground.screenWidth) {
                x = GameBackground.screenWidth;
                moveDir = 0;
            }
        }

        moveDir = 0;
        //如果不是激光武器,则按计时发射子弹
        if (weaponType != 2 && !health.tick()) {
            fireWeapon();
        }
        Projectile spr=null;
        Fish enm = null;
        Vector enemies = null;
        int len = sprites.size();
        // Walks the list by index so dead projectiles can be removed in place. Lowering i and len
        // after a removal keeps the next element from being skipped.
        for (int i = 0; i < len; i++) {
            spr = (Projectile)sprites.elementAt(i);
            //如果弹道存在
            if (spr.isAlive()) {
                //如果和boss碰撞
                Boss boss = this.game.spawner.boss;
                // Only projectiles in state 0 can hit the boss. The boss receives the damage and
                // the projectile kind.
                if (boss != null && spr.getState() == 0 && Gfx.intersects(spr.getBounds(), boss.getBounds())) {
                    boss.hit(spr.getDamage(), spr.getKind());
                }
                //与敌人碰撞
                enemies = this.game.spawner.enemies;
                boolean spent = false;
                Enumeration e = enemies.elements();
                while (e.hasMoreElements()) {
                    enm = (Fish)e.nextElement();
                    //碰撞检测
                    if (spr.getState() == 0) {
                        if (Gfx.intersects(enm.getBounds(), spr.getBounds())) {
                            if (spr.getKind() == 2) {
                                enm.takeDamage(spr.getDamage());
                            } else if (spr.getKind() == 3) {
                                enm.takeDamage(spr.getDamage());
                            } else {
                                enm.takeDamage(spr.getDamage());
                                spent = true;
                            }
                        }
                    } else if (spr.getState() == 1 && Gfx.intersects(enm.getBounds(), spr.getBounds())) {
                        enm.takeDamage(spr.getDamage());
                    }
                }
                // A spent projectile goes to state 2 and skips its movement update this frame.
                if (spent) {
                    spr.setState(2);
                }

                //更新弹道
                if (!spent) {
                    spr.update();
                }
            } else {
                sprites.removeElementAt(i);
                len--;
                i--;
            }
        }
    }

    /**
     * kind must be 3..5, because kind - 3 indexes SKILL_COSTS. The cost is taken from rage before
     * the effect runs. Kinds 3 and 5 fire volleys; 4 freezes enemies.
     */
    public final void useSkill(int kind) {
        //如果满足使用的条件
        if (canUseSkill(kind - 3)) {
            health.setRage(health.getRage() - GameConstants.SKILL_COSTS[kind - 3]);
        } else {
            return;
        }

        //根据武器使用不同的项目
        int ny = this.y;
        Projectile p = null;
        switch (kind) {
            // Five shots, one per fifth of the area width, start at the ship's y (ny is raised by
            // 20 and then 20 is taken off). With areaWidth 240, dx is 48 and the shots sit at x =
            // 24, 72, 120, 168 and 216.
            case 3: {
                //根据5列的X坐标一起发射
                ny += 20;
                int dx = areaWidth / 5;
                int nx = dx / 2;
                for (int i = 0; i < 5; i++) {
                    p = new Projectile(kind);
                    p.setX(nx);
                    p.setY(ny - 20);
                    p.setDy(4);
                    addSprite(p);
                    nx += dx;
                }
            }
            break;
            case 4: {
                //慢动作
                this.game.spawner.setFrozen(true);
            }
            break;
            // Same layout with seven columns and a faster dy of 6. With areaWidth 240, dx is 34
            // and x runs 17, 51, …, 221.
            case 5: {
                //根据7列的X坐标一起发射
                ny += 20;
                int dx = areaWidth / 7;
                int nx = dx / 2;
                for (int i = 0; i < 7; i++) {
                    p = new Projectile(kind);
                    p.setX(nx);
                    p.setY(ny - 20);
                    p.setDy(6);
                    addSprite(p);
                    nx += dx;
                }
            }
            break;
        }
    }

    /**
     * Creates the shots for the current weapon and level and returns the last one created, or null
     * for an unknown weapon type.
     */
    private Projectile fireWeapon() {
        // Every shot starts 20 px above the ship's centre, and the level is passed on through
        // setVariant.
        int kx = this.x;
        int ky = this.y;
        Projectile p = null;
        switch (weaponType) {
            case 0: {
                //如果发射的是普通子弹
                switch (weaponLevel) {
                    // Level 0 fires one shot, level 1 fires two shots 5 px either side, and level
                    // 2 fires a centre shot plus two side shots. The side shot starting at kx + 5
                    // gets dx -5, and the one at kx - 5 gets dx +5.
                    case 0: {
                        //拥有一颗子弹
                        p = new Projectile(weaponType);
                        p.setVariant(weaponLevel);
                        p.setX(kx);
                        p.setY(ky - 20);
                        p.setDy(10);
                        addSprite(p);
                    }
                    break;
                    case 1: {
                        //拥有两颗子弹
                        Projectile left = new Projectile(weaponType);
                        left.setVariant(weaponLevel);
                        left.setX(kx - 5);
                        left.setY(ky - 20);
                        left.setDy(10);
                        addSprite(left);
                        p = new Projectile(weaponType);
                        p.setVariant(weaponLevel);
                        p.setX(kx + 5);
                        p.setY(ky - 20);
                        p.setDy(10);
                        addSprite(p);
                    }
                    break;
                    case 2: {
                        //拥有三颗子弹
                        Projectile center = new Projectile(weaponType);
                        center.setVariant(weaponLevel);
                        center.setX(kx);
                        center.setY(ky - 20);
                        center.setDy(10);
                        addSprite(center);
                        Projectile right = new Projectile(weaponType);
                        right.setVariant(weaponLevel);
                        right.setX(kx + 5);
                        right.setY(ky - 20);
                        right.setDy(10);
                        right.setDx(-5);
                        addSprite(right);
                        p = new Projectile(weaponType);
                        p.setVariant(weaponLevel);
                        p.setX(kx - 5);
                        p.setY(ky - 20);
                        p.setDy(10);
                        p.setDx(5);
                        addSprite(p);
                    }
                    break;
                }
            }
            break;
            case 1: {
                //如果发射的是火球
                p = new Projectile(weaponType);
                p.setVariant(weaponLevel);
                p.setX(kx);
                p.setY(ky - 20);
                p.setDy(10);
                addSprite(p);
            }
            break;
            case 2: {
                //如果是激光
                p = new Projectile(weaponType);
                p.setVariant(weaponLevel);
                p.setX(kx);
                p.setY(ky - 20);
                addSprite(p);
            }
            break;
        }
        return p;
    }

    /**
     * Every drop touching the ship is applied and then killed. It stays in the vector for the
     * spawner to remove once it is no longer alive. Kinds 3 to 6 have fixed effects, and any other
     * kind is treated as a weapon type.
     */
    public final void applyItems(Vector drops) {
        int i;
        PowerUp p;
        for (i = 0; i < drops.size(); i++) {
            p = (PowerUp) drops.elementAt(i);
            //如果碰撞
            if (Gfx.intersects(getBounds(), p.getBounds())) {
                //根据道具类型进行处理
                switch (p.getKind()) {
                    case 3:
                        // Puts the current weapon straight to its top level. For the laser this
                        // rebuilds the beam at level 2.
                        setWeaponLevel(2);
                        break;
                    case 4:
                        //增加hp
                        healTimer = 10;
                        // A positive charge raises power; handleCollisions and hit pass negative
                        // amounts.
                        health.charge(20);
                        break;
                    case 5:
                        //增加怒气
                        rageTimer = 10;
                        health.addRage(20);
                        break;
                    case 6:
                        //增加分数
                        this.game.addScore(100);
                        scoreTimer = 10;
                        break;
                    default:
                        // Picking up the weapon already held raises its level by one, up to 2, and
                        // has no effect at 2. A different weapon is switched in at level 0.
                        if (weaponType == p.getKind()) {
                            if (weaponLevel < 2) {
                                setWeaponLevel(weaponLevel + 1);
                                break;
                            }
                            break;
                        } else {
                            setWeaponType(p.getKind());
                            setWeaponLevel(0);
                            break;
                        }
                }
                p.kill(false);
            }
        }
    }

    /**
     * Applies boss damage to the player: each touching boss bullet costs its damage and is killed,
     * and a boss that crosses horizonY while in state 0 hits the player.
     */
    public final void handleCollisions(Boss b) {
        int[] r;
        //检查是否和弹幕有碰撞，如果有则修改hp
        if (b == null) {
            return;
        }
        BossBullet bb = null;
        Enumeration e = b.bullets.elements();
        while (e.hasMoreElements()) {
            bb = (BossBullet)e.nextElement();
            if (Gfx.intersects(bb.getBounds(), getBounds())) {
                health.charge(-bb.damage);
                hitFlag = true;
                bb.kill(false);
            }
        }
        //检查Boss是否越过底线，如果是则修改hp
        if ((r = b.getBounds()) != null && b.getState() == 0 && r[1] + r[3] > GameBackground.horizonY) {
            hit(r[0] + r[2] / 2, r[1] + r[3], b.getDamage());
            b.setState(2);
        }
    }

    /**
     * The x and y parameters are overwritten before use. The portrait is drawn at the screen
     * origin, the bars start right of it at y 7, and the skill icons are drawn along the bottom
     * centre.
     */
    public final void paintHud(Graphics g, int x, int y) {
        //绘制角色头像
        Image img = Gfx.loadImage("/role/tx.png");
        //图片分为两帧
        int frameWidth = img.getWidth() / 2;
        int frameHeight = img.getHeight();
        if (++animTick > 1000) {
            animTick = 0;
        }
        // (animTick / 2) % 2 switches the portrait frame every two HUD calls.
        int frameCol = (animTick / 2) % 2;
        Gfx.drawRegion(g, img, frameCol * frameWidth, 0, frameWidth, frameHeight, 0, 0, 0, 0);

        x = frameWidth;
        img = Gfx.loadImage("/role/xt.png");
        frameWidth = img.getWidth();
        frameHeight = img.getHeight() / 3;
        Gfx.drawRegion(g, img, 0, 0, frameWidth, frameHeight, 0, x, 7, 0);
        // Bar widths treat power and rage as percentages of the image width, e.g. power 50 on an
        // 80 px bar draws 40 px. Row 0 is the empty bar, row 1 power and row 2 rage.
        Gfx.drawRegion(g, img, 0, frameHeight, frameWidth * health.getPower() / 100, frameHeight, 0, x, 7, 0);
        // The rage bar sits one pixel below the power bar.
        int rageBarY = (7 + (frameHeight + 1));
        Gfx.drawRegion(g, img, 0, 0, frameWidth, frameHeight, 0, x, rageBarY, 0);
        Gfx.drawRegion(g, img, 0, frameHeight << 1, frameWidth * health.getRage() / 100, frameHeight, 0, x, rageBarY, 0);

        img = Gfx.loadImage("/role/djxgt.png");
        frameWidth = img.getWidth() / 3;
        frameHeight = img.getHeight() / 3;
        x = (areaWidth >> 1) - 35;
        y = (areaHeight - 2);
        // Icon row i is skill index i, which useSkill reaches as kind i + 3. Icons are 35 px apart
        // and centred on the screen middle. A usable skill cycles columns 0 to 2 with animTick,
        // and an unusable one stays on column 2.
        for (int i = 0; i < 3; i++) {
            if (canUseSkill(i)) {
                Gfx.drawRegion(g, img, (animTick % 3) * frameWidth, frameHeight * i, frameWidth, frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                Gfx.drawRegion(g, img, 2 * frameWidth, frameHeight * i, frameWidth, frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            }
            x += 35;
        }
    }

    /**
     * kind is 0..2. A skill is usable when its SKILL_COSTS cost does not exceed the current rage.
     */
    private boolean canUseSkill(int kind) {
        if (GameConstants.SKILL_COSTS[kind] <= health.getRage()) {
            //如果怒气不小于使用技能需要的值则返回成功
            return true;
        }
        return false;
    }

    /**
     * Removing every laser first, then respawning one only for weapon 2, keeps at most one laser
     * alive. setWeaponType followed by setWeaponLevel still leaves a single laser.
     */
    private void setWeaponType(int s) {
        this.weaponType = s;
        int len = sprites.size();
        Projectile spr = null;
        for (int i = 0; i < len; i++) {
            spr = (Projectile) sprites.elementAt(i);
            if (spr.getKind() == 2) {
                sprites.removeElementAt(i);
                len--;
                i--;
            }
        }
        if (s == 2) {
            fireWeapon();
        }
        flashTimer = 10;
    }

    /**
     * Same laser removal as setWeaponType. A new laser with the new level is fired only while
     * weaponType is 2.
     */
    private void setWeaponLevel(int s) {
        int len = sprites.size();
        Projectile spr = null;
        for (int i = 0; i < len; i++) {
            spr = (Projectile) sprites.elementAt(i);
            if (spr.getKind() == 2) {
                sprites.removeElementAt(i);
                len--;
                i--;
            }
        }
        this.weaponLevel = s;
        if (this.weaponType == 2) {
            fireWeapon();
        }
    }

    /**
     * Turns the centre position into a top-left corner. With frameWidth 40 the box is 20 wide and
     * runs from x - 10 to x + 10.
     */
    public final int[] getBounds() {
        bounds[0] = this.x - bounds[2] / 2;
        bounds[1] = this.y - bounds[3] / 2;
        return super.getBounds();
    }

    /**
     * Starts the 10-frame shake, queues a clear animation at the impact point and lowers power by
     * amount.
     */
    public final void hit(int x, int y, int amount) {
        shakeTimer = 10;
        effects.addElement(new IntPoint(x, y));
        health.charge(-amount);
    }

    /**
     * Tests power <= 0, so a charge that drives power below zero still counts as dead.
     */
    public final boolean isDead() {
        if (health.getPower() <= 0) {
            return true;
        }
        return false;
    }

    public final int getHp() {
        return health.getPower();
    }
}
