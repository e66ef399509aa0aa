/*
 * Keeps a small set of Explosion effects around a point. Each render call draws every effect,
 * drops the ones that have played out, and may spawn a new one at a random offset. reset creates
 * the list, so it must run before the first render.
 */
package com.valroto.leidian;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Gfx;

public class EffectManager
{
  private Vector effects;

  private int counter = 0;

  private int maxEffects = 0;

  public final void reset(int pLevel)
  {
    this.maxEffects = 3;

    if (this.effects == null)
    {
      this.effects = new Vector(3);
    }
    else
    {
      this.effects.removeAllElements();
    }
  }

  public final void render(Graphics g, int pX, int pY)
  {
    int numEffects = this.effects.size();

    Explosion effect = null;
    for (int i = 0; i < numEffects; i++)
    {
      effect = (Explosion)this.effects.elementAt(i);
      effect.draw(g);

      if (effect.isFinished())
      {
        this.effects.removeElement(effect);

        numEffects--;
        // Stepping i back means the element that shifted into this slot is not skipped.
        i--;
      }
    }

    // With maxEffects 3 and three survivors, a fourth is added; with four survivors, none is
    // added.
    if (this.maxEffects >= numEffects)
    {
      effect = new Explosion(this, pX + Gfx.random(-50, 50), pY + Gfx.random(-50, 50));

      this.effects.addElement(effect);
    }
  }
}
