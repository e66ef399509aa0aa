/*
 * One short explosion animation at a fixed point. Each draw shows the next frame of a six-frame
 * strip and advances, and isFinished reports true once all six frames have been drawn, which is
 * when EffectManager removes it.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Gfx;

class Explosion
{
  private int x = 0;

  private int y = 0;

  private int timer = 0;

  private int delay = 0;

  private int index = 0;

  private int frame = 0;

  Explosion(EffectManager pManager, int pX, int pY)
  {
    this.x = pX;
    this.y = pY;
  }

  final void draw(Graphics g)
  {
    Image image = Gfx.loadImage("/fish/baozha0.png");
    int frameWidth = image.getWidth() / 6;
    int frameHeight = image.getHeight();
    // The HCENTER | VCENTER anchor makes x,y the centre of the frame.
    Gfx.drawRegion(g, image, frameWidth * (frame % 6), 0, frameWidth, frameHeight, 0, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
    // Because the frame advances after drawing, the sixth frame is shown before isFinished turns
    // true.
    frame++;
  }

  final boolean isFinished()
  {
    if (frame >= 6)
    {
      return true;
    }
    return false;
  }
}
