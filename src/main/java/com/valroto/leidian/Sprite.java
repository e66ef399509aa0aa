/*
 * Base for game objects. It holds kind, position, velocity, animation frame data, image, hit box,
 * hp and damage, plus a numeric state and an alive flag. Subclasses fill the protected fields
 * directly and may override non-final members such as setState and getBounds.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Image;

public abstract class Sprite {
    private boolean alive = true;
    private int kind = 0;
    protected int x = 0;
    protected int y = 0;
    private int state = 0;
    protected int frameWidth = 0;
    protected int frameHeight = 0;
    protected int frame = 0;
    protected int dx = 0;
    protected int dy = 0;
    /**
     * Null until a subclass allocates it, so the base getBounds returns null until then.
     */
    protected int[] bounds = null;
    protected Image image=null;
    protected int hp=0;
    protected int damage=0;

    public final int getKind() {
        return this.kind;
    }

    public void setKind(int pKind) {
        this.kind = pKind;
    }

    public int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getState() {
        return state;
    }

    /**
     * Non-final so subclasses can reload per-state data, as Fish does with its frame table.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int[] getBounds() {
        return bounds;
    }

    public final Image getImage() {
        return image;
    }

    public final void setDx(int dx) {
        this.dx = dx;
    }

    public final int getDy() {
        return dy;
    }

    public final void setDy(int dy) {
        this.dy = dy;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * Every call marks the sprite dead whatever the argument, and nothing here sets alive back to
     * true.
     */
    public final void kill(boolean alive) {
        this.alive = false;
    }

    public int getHp() {
        return hp;
    }

    public final void setHp(int hp) {
        this.hp = hp;
    }

    public final int getDamage() {
        return damage;
    }

    public final void setDamage(int damage) {
        this.damage = damage;
    }
}
