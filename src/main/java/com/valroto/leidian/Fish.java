/*
 * A falling enemy drawn from a five-frame strip. It can be damaged, stunned and killed. State 0
 * moves it, state 1 plays the dying frames, and state 2 draws a seven-frame overlay before
 * switching to state 1. setState swaps in the matching frame table and restarts it, and update
 * drives the transitions and the kills.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Gfx;

public class Fish extends Sprite
        implements GameConstants
{
    private boolean flashing = false;
    private int flashCount = 0;

    private int markerFrame = 0;
    private int[] frameTable = null;
    /**
     * Indexed by state, each entry lists the strip columns to show in turn, so the state must stay
     * within 0..2.
     */
    private static int[][] FRAME_TABLES = {{0, 1, 2, 3}, {2, 3, 3, 4, 4}, {2, 3, 3, 4, 4, 4, 4, 4, 4}};
    private boolean frozen = false;
    private boolean bigMarker = false;

    private int bonus = 0;

    public Fish(int kind)
    {
        setKind(kind);

        this.bounds = new int[4];
        // The kind indexes the image name, FISH_STATS and POINTS, so it must be valid for all
        // three.
        this.image = Gfx.loadImage("/fish/yu" + getKind() + ".png");

        this.frameWidth = (this.image.getWidth() / 5);
        this.frameHeight = this.image.getHeight();

        this.bounds[2] = (this.frameWidth / 2);
        this.bounds[3] = (this.frameHeight / 2);

        this.dx = 0;
        this.dy = Gfx.random(1, 5);
        this.y = 0;
        this.x = Gfx.random(20, GameBackground.screenWidth - 20);

        // This must come before the random frame pick below, because it sets frameTable, whose
        // length bounds that pick.
        setState(0);

        this.frame = Gfx.random(0, this.frameTable.length - 1);
        this.bigMarker = (this.frameHeight > 50);

        this.setHp(FISH_STATS[this.getKind()][0]);
        this.setDamage(FISH_STATS[this.getKind()][1]);
        this.bonus = FISH_STATS[this.getKind()][2];
    }

    public final void paint(Graphics g)
    {
        if (!isAlive())
        {
            return;
        }

        int x = getX();
        int y = getY();

        // The overlay column comes from frame, which update resets to 0 when it moves the fish to
        // state 1 at frame 7.
        if (getState() == 2)
        {
            paintFrame(g);

            Image effectImage = Gfx.loadImage("/clear.png");
            int frameWidth = effectImage.getWidth() / 7;
            int frameHeight = effectImage.getHeight();

            Gfx.drawRegion(g, effectImage, frameWidth * (this.frame % 7), 0, frameWidth, 
              frameHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            paintFrame(g);

            if (this.frozen)
            {
                drawStunMarker(g, this.markerFrame, x, y, this.bigMarker);
            }
        }
    }

    private void paintFrame(Graphics g)
    {
        Gfx.drawRegion(g, getImage(), this.frameWidth * this.frameTable[this.frame], 
          0, this.frameWidth, this.frameHeight, 
          0, getX(), 
          getY(), Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update()
    {
        if (!isAlive())
        {
            return;
        }

        // Leaving the bottom kills the fish and zeroes its bonus, and the rest of update still
        // runs on this call.
        if (getY() > GameConfig.getInstance().getHeight())
        {
            kill(false);
            this.bonus = 0;
        }

        switch (getState())
        {
            case 0:
                if (!this.frozen)
                {
                    this.x += this.dx;
                    this.y += this.dy;
                }
                break;
            case 1:
                // Example: setState(1) resets frame to 0, and the fifth update after that finds
                // frame at 4, the last entry, and kills the fish.
                if (this.frame == this.frameTable.length - 1)
                    kill(false);
                break;
            case 2:
                if (this.frame >= 7)
                    setState(1);
                break;
        }

        if (this.flashing)
        {
            // Flashing ends on the third update after it starts, once flashCount has gone 0, 1, 2.
            if (this.flashCount < 2)
                this.flashCount += 1;
            else
            {
                setFlashing(false);
            }
        }

        if (this.frozen)
        {
            if (this.markerFrame < 2)
                this.markerFrame += 1;
            else
            {
                this.markerFrame = 0;
            }
        }

        // This runs after any setState above, so a state change during this call leaves frame at
        // 1.
        this.frame = ((this.frame + 1) % this.frameTable.length);
    }

    public final void setState(int state)
    {
        super.setState(state);

        this.frameTable = FRAME_TABLES[getState()];
        this.frame = 0;

        if (state == 1)
        {
            this.dx = 0;
            this.dy = 0;
        }
    }

    public final int[] getBounds()
    {
        if (getState() == 0)
        {
            // Example: frameWidth 40 gives bounds[2] 20 and bounds[0] x-10, a 20-pixel box centred
            // on x. The same array is returned on every call.
            this.bounds[0] = (getX() - this.bounds[2] / 2);
            this.bounds[1] = (getY() - this.bounds[3] / 2);
            return this.bounds;
        }
        // Returning null outside state 0 means dying fish and fish in the overlay state cannot be
        // hit.
        return null;
    }

    public final int getPoints()
    {
        return POINTS[getKind()];
    }

    public static final void drawStunMarker(Graphics g, int frame, int x, int y, boolean big)
    {
        Image markerImage = null;
        int frameWidth = 0;
        int frameHeight = 0;

        markerImage =big ? Gfx.loadImage("/fish/yunxuan0.png") : Gfx.loadImage("/fish/yunxuan1.png");

        frameWidth = markerImage.getWidth() / 3;
        frameHeight = markerImage.getHeight();

        Gfx.drawRegion(g, markerImage, frameWidth * (frame % 3), 0, frameWidth, frameHeight, 
          0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final boolean takeDamage(int damage)
    {
        if (damage > 0)
        {
            setFlashing(true);
        }

        this.hp -= damage;

        if (this.hp <= 0)
        {
            // Reaching 0 or less counts a hit in Game and starts the dying animation.
            Game.hits += 1;
            setState(1);
            return true;
        }
        return false;
    }

    private void setFlashing(boolean flash)
    {
        this.flashing = flash;
        this.flashCount = 0;
    }

    public final int getBonus()
    {
        return this.bonus;
    }

    public final void setFrozen(boolean pFrozen)
    {
        // Freezing is refused unless the fish is in state 0; unfreezing always applies.
        if ((pFrozen) && (getState() != 0))
        {
            return;
        }
        this.frozen = pFrozen;
    }
}
