/*
 * Draws a loading bar centred on (x, y). It draws bt.png as the background, then one of ten
 * stacked rows of bu.png picked by progress; progress -1 draws nothing.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Gfx;

public class ProgressBar{
    public static void drawProgress(Graphics g,byte progress,int x,int y){
        Image tmp=Gfx.loadImage("/bu.png");
        int frameWidth = tmp.getWidth();
        int frameHeight = tmp.getHeight()/10;
        if(progress != -1){
            //绘制背景
            Gfx.drawImage(g, Gfx.loadImage("/bt.png"),x , y, Graphics.HCENTER
                        | Graphics.VCENTER);
            //绘制进度条
            Gfx.drawRegion(g, Gfx.loadImage("/bu.png"), 0, frameHeight*progress, 
            frameWidth, frameHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
