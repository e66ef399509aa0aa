/*
 * Runs a level's enemy spawning from text resources. The constructor parses formation rows from
 * duixing.bin, and loadLevel reads mapN.bin, whose header line maps fish indices to kinds. update
 * then steps through the other lines as spawn or wait commands. It also ages enemies and drops,
 * turns dead enemies into rage, score and random drops, and advances the boss on levels where
 * level % 3 == 2. setFrozen's timer pauses map progress, and the level is cleared once the map is
 * finished with no boss, no enemies and no drops left.
 */
package com.valroto.leidian;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Gfx;

public class Stage implements GameConstants {

    /**
     * Live Fish. Entries are removed in update and in paintEnemies once isAlive() is false.
     */
    public Vector enemies = new Vector();//当前敌人
    private Vector mapLines = new Vector();//地图行
    /**
     * Number of map commands left after the header line is removed.
     */
    private int lineCount = 0;
    private int lineIndex = 0;
    /**
     * Frames still to wait before the next map line is read.
     */
    private int waitTicks = 0;
    /**
     * One row per formation. A 1 in column i spawns a fish in lane i, and any other value leaves
     * the lane empty.
     */
    private int[][] waveTable = null;
    /**
     * While positive, update only counts it down and does nothing else.
     */
    private static int pauseTicks = 0;
    private int level = 0;
    /**
     * Set to 1 when the map is done, no boss remains and no enemies are alive. isCleared also
     * requires no drops.
     */
    private byte finished = 0;
    private BubbleManager bubbles = new BubbleManager();
    private int freezeTicks = 0;

    public Vector drops = new Vector();
    /**
     * Lanes are a seventh of the stage width; for example, stageWidth 224 gives 32.
     */
    private int laneWidth = 0;
    Boss boss = null; //当前Boss
    private PlayerRole player = null; //主角
    /**
     * Indexed by the second field of a spawn command to get the Fish kind.
     */
    private int[] fishKinds = null; //地图首行读取的参数

    public Stage(PlayerRole player) {
        this.player = player;
        //游戏关卡怪物信息
        Vector v = readLines("/duixing.bin");
        String line = null;
        int lc = v.size();
        //移除以#开头的注释行
        for (int i = 0; i < lc; i++) {
            line = (String) v.elementAt(i);
            //如果是注释行
            if (line.startsWith("#")) {
                v.removeElementAt(i);
                //重置
                i--;
                lc--;
            }
        }
        //生成怪物波数表项目
        waveTable = new int[v.size()][];
        line = null;
        lc = v.size();
        for (int i = 0; i < lc; i++) {
            line = v.elementAt(i).toString();
            // Each formation line is comma-separated integers. Integer.parseInt throws
            // NumberFormatException on any other text.
            String[] arr = Gfx.split(line, ",");
            waveTable[i] = new int[arr.length];
            for (int j = 0; j < arr.length; j++) {
                waveTable[i][j] = Integer.parseInt(arr[j].trim());
            }
        }
        laneWidth = GameBackground.stageWidth / 7;
    }

    public final void loadLevel(int level) {
        this.level = level;
        //地图信息
        mapLines = readLines("/map" + this.level + ".bin");
        // The first map line is a header, not a command. Removing it makes index 0 the first
        // command.
        String line = (String) mapLines.elementAt(0);
        mapLines.removeElementAt(0);
        String[] arr = Gfx.split(line, ",");
        fishKinds = new int[arr.length];
        for (int i = 0; i < fishKinds.length; i++) {
            fishKinds[i] = Integer.parseInt(arr[i]);
        }
        lineCount = mapLines.size();
        lineIndex = 0;
        enemies.removeAllElements();
        finished = 0;
        // The first command is read after a short 10-frame delay.
        waitTicks = 10;
        drops.removeAllElements();
        // A boss appears on every third level: levels 2, 5 and 8 create Boss(0), Boss(1) and
        // Boss(2).
        if (level % 3 == 2) {
            boss = new Boss(level / 3);
        } else {
            boss = null;
        }
        bubbles.populate(30);
        freezeTicks = 0;
    }

    public final void update() {
        if (isCleared()) {
            return;
        }

        if (pauseTicks > 0) {
            pauseTicks--;
            return;
        }

        // While frozen, no map lines are read, but enemies, drops and the boss are still updated
        // below. The timer reaching 0 unfreezes them.
        if (freezeTicks > 0) {
            freezeTicks--;
            if( freezeTicks == 0){
                setFrozen(false);
            }
        } else if (waitTicks > 0) {
            waitTicks--;
        } else if (lineIndex < lineCount - 1) {
            String line = (String)mapLines.elementAt(lineIndex);
            lineIndex++;
            String[] arr = Gfx.split(line, ",");
            // A map line is cmd,fishIndex,wave. cmd 0 places lanes starting at half a lane width,
            // cmd 1 starts one full lane in and uses at most six lanes, and any other cmd is a
            // wait in frames.
            int cmd = Integer.parseInt(arr[0]);
            int waitFrames = 0;
            Sprite sA = null;
            int kind = 0;
            int wave = 0;
            int nextX = 0;
            int index = 0;
            switch (cmd) {
                case 0: {
                    //从半个间隔处开始排列怪物
                    kind = fishKinds[Integer.parseInt(arr[1])];
                    wave = Integer.parseInt(arr[2]);
                    nextX = laneWidth / 2;
                    for (index = 0; index < waveTable[wave].length; index++) {
                        if (waveTable[wave][index] == 1) {
                            sA = new Fish(kind);
                            sA.setX(nextX);
                            sA.setY(-30);
                            sA.setDy(pickSpeed());
                            enemies.addElement(sA);
                            //开始下一个怪物的时间
                            waitFrames = sA.frameHeight / sA.getDy() + 3;
                        }
                        nextX += laneWidth;
                    }
                    break;
                }
                case 1: {
                    //从一个间隔处开始排列怪物，最多6个位置
                    kind = fishKinds[Integer.parseInt(arr[1])];
                    wave = Integer.parseInt(arr[2]);
                    nextX = laneWidth;
                    for (index = 0; index < waveTable[wave].length; index++) {
                        if (index < 6) {
                            if (waveTable[wave][index] == 1) {
                                sA = new Fish(kind);
                                sA.setX(nextX);
                                sA.setY(-30);
                                sA.setDy(pickSpeed());
                                enemies.addElement(sA);
                                waitFrames = sA.frameHeight / sA.getDy() + 3;
                            }
                            nextX += laneWidth;
                        }
                    }
                    break;
                }
                default: {
                    //其他指令表示等待的帧数
                    waitFrames = cmd;
                    break;
                }
            }
            // A wait command of 50 gives 70 frames. A formation with no 1s leaves waitFrames at 0,
            // so the wait is 20.
            waitTicks = waitFrames + 20;
        } else if (boss != null) {
            //地图结束且有Boss时，怪物将反复出现
            lineIndex = 0;
            waitTicks = 70;
        } else {
            //没有Boss时，怪物全部消失后关卡结束
            waitTicks = 30;
            if (enemies.size() == 0) {
                finished = 1;
            }
        }

        Fish sprite = null;
        int len = enemies.size();
        for (int i = 0; i < len; i++) {
            sprite = (Fish) enemies.elementAt(i);
            sprite.update();
            //如果怪物需要移除
            if (!sprite.isAlive()) {
                // Every Fish that stops being alive raises rage by its bonus and adds its
                // points.
                player.health.addRage(sprite.getBonus());
                this.player.game.addScore(sprite.getPoints());
                //如果位置在150以上则可能出现道具
                if (sprite.getY() < 150) {
                    // Only positive results add drops, one item each. Values at or below zero
                    // leave nothing.
                    int dropCount = Gfx.random(-4, 2);
                    while (dropCount > 0) {
                        //增加道具 从道具种类中随机选择一个
                        PowerUp newDrop = new PowerUp(Gfx.random(0, 6), sprite.getX(), sprite.getY());
                        drops.addElement(newDrop);
                        dropCount--;
                    }
                }
                //移除已无用怪物
                enemies.removeElement(sprite);
                i--;
                len--;
            }
        }

        PowerUp tmp = null;
        len = drops.size();
        for (int i = 0; i < len; i++) {
            tmp = (PowerUp) drops.elementAt(i);
            tmp.update();
            //如果需要死亡
            if (!tmp.isAlive()) {
                drops.removeElement(tmp);
                i--;
                len--;
            }
        }

        // Once the boss is beaten (state 2), lineIndex is pushed to the end so no more map
        // commands run. Every enemy still in state 0 is moved to state 2. This branch runs on each
        // update while the boss stays in state 2, so a kind-6 drop may be added on each of those
        // frames.
        if (boss != null) {
            boss.update();
            //如果Boss被打败
            if (boss.getState() == 2) {
                //boss被打死则杀死所有敌人
                lineIndex = lineCount;
                len = enemies.size();
                for (int i = 0; i < len; i++) {
                    sprite = (Fish) enemies.elementAt(i);
                    sprite.update();
                    if (sprite.isAlive() && sprite.getState() == 0) {
                        sprite.setState(2);
                    }
                }
                if (Gfx.random(0, 2) == 1) {
                    //随机在Boss的位置掉落道具
                    drops.addElement(new PowerUp(6, boss.getX(), boss.getY()));
                }
            } else if (boss.getState() == 3) {
                //Boss消失
                boss = null;
            }
        }
    }

    private static Vector readLines(String path) {
        String file = null;
        try {
            //读取文件到字节，再按UTF-8转换成字符串
            System.out.println(path);
            file = new String(Gfx.readResource(path), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] lines = Gfx.split(file, "\r\n");
        Vector v = new Vector();

        for (int i = 1; i < lines.length; i++) {
            if (lines.length > 2) {
                v.addElement(lines[i].trim());
            }
        }
            return v;
    }

    public final void paintEnemies(Graphics g) {
        //如果怪物减速绘制减速动画
        if (freezeTicks > 0) {
            bubbles.paint(g);
        }
        int len = enemies.size();
        Fish eny = null;
        for (int i = 0; i < len; i++) {
            eny = (Fish) enemies.elementAt(i);
            eny.paint(g);
            //怪物需要移除则移除
            if (!eny.isAlive()) {
                enemies.removeElement(eny);
                i--;
                len--;
            }
        }
        if (boss != null) {
            boss.paint(g);
        }
    }

    public final void paintDrops(Graphics g) {
        int len = drops.size();
        PowerUp tmp = null;
        for (int i = 0; i < len; i++) {
            tmp = (PowerUp) drops.elementAt(i);
            tmp.paint(g);
            // Drops that have died are removed while painting, the same way as in update.
            if (!tmp.isAlive()) {
                drops.removeElement(tmp);
                i--;
                len--;
            }
        }
    }

    /**
     * Levels below 3 use Gfx.random(1, 2); higher levels use Gfx.random(1, 3).
     */
    private int pickSpeed() {
        //返回怪物速度，速度递增
        //1, 2, 3
        if (level < 3) {
            return Gfx.random(1, 2);
        } else if (level < 7) {
            return Gfx.random(1, 3);
        }
        return Gfx.random(1, 3);
    }

    public final void setFrozen(boolean freeze) {
        Fish fish = null;
        int size = enemies.size();
        // Freezing lasts 100 updates and flags only the fish alive now. New fish are not spawned
        // while frozen, because update skips map commands until the timer ends.
        if (freeze) {
            //冻结项目需要的持续时间
            freezeTicks = 100;
            for (int i = 0; i < size; i++) {
                fish = (Fish) enemies.elementAt(i);
                fish.setFrozen(true);
            }
            if (boss != null) {
                boss.setFrozen(true);
            }
        } else {
            //解冻
            freezeTicks = 0;
            for (int i = 0; i < size; i++) {
                fish = (Fish) enemies.elementAt(i);
                fish.setFrozen(false);
            }
            if (boss != null) {
                boss.setFrozen(false);
            }
        }
    }

    /**
     * Requires the finished flag along with empty enemy and drop lists, so a level is not cleared
     * while items are still falling.
     */
    public final boolean isCleared() {
        if (drops.size() == 0 && enemies.size() == 0
                && finished > 0) {
            return true;
        }
        return false;
    }
}
