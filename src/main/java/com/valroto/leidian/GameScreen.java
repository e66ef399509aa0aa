/*
 * Drives the game's screens as one state machine kept in the inherited state byte: the splash, a
 * cover with a bouncing figure, a sound prompt, a scrolling main menu, text pages, a score table,
 * a stage picker, a loading bar, the running board with a pause overlay, a result screen and story
 * pages. Input goes through handleKeyPress, drawing through paintScreen, and the per-tick work
 * through updateTick, each switching on the same state value. setState runs the exit and entry
 * work for a state, so code that must skip that work assigns state directly. The pauseMenuOpen
 * flag lasts across the sound and help screens, so they can return to the paused game.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Animation;
import unnamed.GameConfig;
import unnamed.Gfx;
import unnamed.OrbitAnimation;
import unnamed.Painter;
import unnamed.Screen;
import unnamed.SplashScreen;

/**
 * Owns the Game board and the ProgressStore singleton. Menu, stage and pause selections, animation
 * counters and the load percentage live in fields that setState, the key handler and the painter
 * all read and write.
 */
public class GameScreen extends SplashScreen {
    private int[] menuItems;
    /**
     * Position in menuItems. Outside the first paint it stays between 1 and length - 2 (1 to 5),
     * so the neighbours at menuIndex - 1 and menuIndex + 1 are always valid indices.
     */
    private int menuIndex;
    /**
     * Selected stage, 0 to 11. Each change wraps modulo 12.
     */
    private int stageIndex;
    /**
     * Kept when leaving state 14 for the sound or help screens. Those screens test it to go back
     * to the game rather than the menu.
     */
    private boolean pauseMenuOpen;
    /**
     * Per-frame step of the cover jump. It counts down while rising and up while falling, staying
     * between 0 and 10.
     */
    private int bounceSpeed;
    private int cloudX;
    private int loadProgress;
    private int[] pauseItems;
    private int pauseIndex;
    /**
     * Blink counter for the stage-picker focus frame. It advances once per paint of the selected
     * gate and wraps after 1000 to stay small.
     */
    private int focusTimer;
    /**
     * Starts at -1 before any result. On the result screen, 0 advances to the next stage and draws
     * the win panel, and 1 draws the loss image.
     */
    private int levelResult;
    /**
     * Vertical offset of the menu strip after a move, +40 for up and -40 for down. Each paint
     * halves it until it reaches 0, and selection is refused until then.
     */
    private int menuSlide;
    /**
     * Frames to wait on the cover screen before a key is accepted and the prompt image shows. Set
     * to 20 on entering state 2.
     */
    private int delayTimer;
    private boolean bounceRising;
    private int levelImageIndex;
    public ProgressStore progress;
    private int bannerState;
    private boolean firstEntry;
    private OrbitAnimation menuFlash;
    private Animation cloudSprite;
    private Game board;
    private int bounceOffset;
    private Animation loadingMarker;
    private int coverFrame;
    /**
     * How far the scrolling strip has moved left from the right screen edge, in pixels. It grows
     * by 2 per menu paint.
     */
    private int stripScroll;

    public GameScreen() {
        // first and last entries are wrap-around padding for the scrolling menu
        this.menuItems = new int[]{6, 0, 3, 4, 5, 6, 0};
        this.menuIndex = 0;
        this.stageIndex = 0;
        this.pauseMenuOpen = false;
        this.cloudX = 0;
        this.loadProgress = 0;
        this.pauseItems = new int[]{0, 1, 2, 3, 4};
        this.pauseIndex = 0;
        this.focusTimer = 0;
        // -1 means no result yet. Neither result branch in paintScreen matches it.
        this.levelResult = -1;
        this.menuSlide = 0;
        this.delayTimer = 0;
        this.bounceRising = true;
        this.levelImageIndex = 0;
        this.bannerState = -1;
        this.firstEntry = true;
        this.menuFlash = null;
        this.cloudSprite = null;
        this.board = null;
        this.loadingMarker = null;
        this.coverFrame = 0;
        this.bounceOffset = 0;
        this.bounceSpeed = 10;
        this.stripScroll = 0;
        this.progress = ProgressStore.getInstance();
        // Starts on the sound prompt (state 7). Because firstEntry is true, that prompt leads to
        // the cover screen rather than the menu.
        this.setState((byte)7);
        this.setProgressBar(new ProgressBar());
        this.board = new Game(this);
    }

    /**
     * Returns true only when the key was handed to the board: state 14, pause closed, and the key
     * matching mask 32116. Otherwise the caller keeps the key.
     */
    public final boolean handleGameKey(int keyCode) {
        if (this.getState() == 14 && !this.pauseMenuOpen && Gfx.keyPressed(keyCode, 32116)) {
            this.board.handleKey(keyCode);
            return true;
        }
        return false;
    }

    /**
     * Dispatches a key by the current state. Most branches test key masks through Gfx.keyPressed
     * and move to another state with setState.
     */
    public final void handleKeyPress(int keyCode) {
        switch (this.state) {
            case 1: {
                this.handleSplashKey(keyCode);
                break;
            }
            case 2: {
                // Keys are ignored until the cover's delayTimer, counted down in paintScreen,
                // reaches 0. This stops a key held from the splash from skipping the cover at
                // once.
                if (this.delayTimer == 0 && keyCode != 0) {
                    this.setState((byte)3);
                    break;
                }
                break;
            }
            case 7: {
                if (Gfx.keyPressed(keyCode, 32768)) {
                    // Either choice sets sound on or off and then leaves by the same three-way
                    // rule.
                    GameConfig.getSound().setEnabled(true);
                    GameConfig.getSound().play("/bg.mid", -1);
                    if (this.pauseMenuOpen) {
                        // Assigned directly, not through setState(14). setState(14) would re-run
                        // board.handleEvent(stageIndex) and close the pause menu, so this way the
                        // paused game comes back unchanged.
                        this.state = 14;
                        break;
                    }
                    // Only the first visit after launch goes to the cover screen. Later visits go
                    // straight to the menu.
                    if (this.firstEntry) {
                        this.firstEntry = false;
                        this.setState((byte)2);
                        break;
                    }
                    this.setState((byte)3);
                    break;
                }
                if (Gfx.keyPressed(keyCode, 65536)) {
                    GameConfig.getSound().setEnabled(false);
                    GameConfig.getSound().stop();
                    if (this.pauseMenuOpen) {
                        this.state = 14;
                        break;
                    }
                    if (this.firstEntry) {
                        this.firstEntry = false;
                        this.setState((byte)2);
                        break;
                    }
                    this.setState((byte)3);
                    break;
                }
                break;
            }
            case 3: {
                if (Gfx.keyPressed(keyCode, 1028)) {
                    // Moving up from index 1 lands on padding index 0 and wraps to 5 (length - 2).
                    // Moving down from 5 hits index 6 and wraps to 1, so only indices 1 to 5 are
                    // ever selected.
                    --this.menuIndex;
                    if (this.menuIndex == 0) {
                        this.menuIndex = this.menuItems.length - 2;
                    }
                    this.menuSlide = 40;
                    break;
                }
                if (Gfx.keyPressed(keyCode, 2304)) {
                    ++this.menuIndex;
                    if (this.menuIndex == this.menuItems.length - 1) {
                        this.menuIndex = 1;
                    }
                    this.menuSlide = -40;
                    break;
                }
                // Confirm is refused while menuSlide is non-zero. The action then always matches
                // the item the menu has settled on.
                if (Gfx.keyPressed(keyCode, 49184) && this.menuSlide == 0) {
                    // The switch is on the item value stored at menuIndex, not on the index
                    // itself. For example, index 1 holds item 0, which opens the stage picker
                    // (state 16).
                    switch (this.menuItems[this.menuIndex]) {
                        case 0: {
                            this.setState((byte)16);
                            break;
                        }
                        case 2: {
                            this.setState((byte)15);
                            break;
                        }
                        case 4: {
                            this.setState((byte)4);
                            break;
                        }
                        case 5: {
                            this.setState((byte)5);
                            break;
                        }
                        case 3: {
                            this.setState((byte)7);
                            break;
                        }
                        case 6: {
                            // Exit only happens if the confirmation dialog's ExitCommand runs. The
                            // prompt text is passed through as given.
                            this.showConfirm(new ExitCommand(this), "", "\u9000\u51fa\u6e38\u620f\uff1f");
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case 101: {
                if (Gfx.keyPressed(keyCode, 32768)) {
                    this.nextStoryPage();
                    break;
                }
                break;
            }
            case 16: {
                if (Gfx.keyPressed(keyCode, 49184)) {
                    // Only stages flagged 1 in the progress store can start. They go through the
                    // loading state 13 after the board is given the stage.
                    if (this.progress.getLevels()[this.stageIndex] == 1) {
                        this.board.setLevel(this.stageIndex);
                        this.setState((byte)13);
                        break;
                    }
                    this.showMessage(new NoOpCommand(this), "", "关卡尚未开通");
                    break;
                }
                if (Gfx.keyPressed(keyCode, 65536)) {
                    this.setState((byte)3);
                    break;
                }
                if (Gfx.keyPressed(keyCode, 5140)) {
                    // Adding 11 then taking modulo 12 steps back one without going negative, so
                    // stage 0 wraps to 11.
                    this.stageIndex = (this.stageIndex + 11) % 12;
                    break;
                }
                if (Gfx.keyPressed(keyCode, 10560)) {
                    this.stageIndex = (this.stageIndex + 1) % 12;
                    break;
                }
                break;
            }
            case 4: {
                if (Gfx.keyPressed(keyCode, 1028)) {
                    this.painter.prev();
                    break;
                }
                if (Gfx.keyPressed(keyCode, 2304)) {
                    this.painter.next();
                    break;
                }
                // painter.select() runs before leaving, and the pause flag decides whether to go
                // back to the running game or to the menu.
                if (Gfx.keyPressed(keyCode, 65536)) {
                    this.painter.select();
                    if (this.pauseMenuOpen) {
                        this.state = 14;
                        break;
                    }
                    this.setState((byte)3);
                    break;
                }
                break;
            }
            case 5: {
                if (Gfx.keyPressed(keyCode, 1028)) {
                    this.painter.prev();
                    break;
                }
                if (Gfx.keyPressed(keyCode, 2304)) {
                    this.painter.next();
                    break;
                }
                if (Gfx.keyPressed(keyCode, 65536)) {
                    this.setState((byte)3);
                    this.painter.select();
                    break;
                }
                break;
            }
            case 15: {
                if (Gfx.keyPressed(keyCode, 65536)) {
                    if (this.pauseMenuOpen) {
                        this.state = 14;
                        break;
                    }
                    this.setState((byte)3);
                    break;
                }
                break;
            }
            case 14: {
                if (!this.pauseMenuOpen) {
                    // while the level runs, soft keys open the pause menu or are swallowed
                    if (!this.board.isFinished()) {
                        if (Gfx.keyPressed(keyCode, 32768)) {
                            this.setPauseMenuOpen(true);
                            break;
                        }
                        if (Gfx.keyPressed(keyCode, 65536)) {
                            break;
                        }
                    }
                    this.board.handleKey(keyCode);
                    break;
                }
                if (Gfx.keyPressed(keyCode, 2304)) {
                    // Pause selection wraps at both ends of the five pauseItems entries.
                    this.pauseIndex = this.pauseIndex == this.pauseItems.length - 1 ? 0 : this.pauseIndex + 1;
                    break;
                }
                if (Gfx.keyPressed(keyCode, 1028)) {
                    this.pauseIndex = this.pauseIndex == 0 ? this.pauseItems.length - 1 : this.pauseIndex - 1;
                    break;
                }
                if (Gfx.keyPressed(keyCode, 49184)) {
                    switch (this.pauseItems[this.pauseIndex]) {
                        case 0: {
                            this.setPauseMenuOpen(false);
                            break;
                        }
                        case 1: {
                            this.showConfirm(new RestartCommand(this), "", "确定要重新开始游戏吗？");
                            break;
                        }
                        case 2: {
                            // Goes to the sound screen with pauseMenuOpen still true. That
                            // screen's handler then comes back to state 14 directly.
                            this.setState((byte)7);
                            break;
                        }
                        case 3: {
                            this.setState((byte)4);
                            break;
                        }
                        case 4: {
                            this.showConfirm(new ReturnToMenuCommand(this), "", "确定要返回主菜单？");
                            break;
                        }
                    }
                    break;
                }
                if (Gfx.keyPressed(keyCode, 65536)) {
                    this.setPauseMenuOpen(false);
                    break;
                }
                break;
            }
            case 13: {
                break;
            }
            case 21: {
                if (Gfx.keyPressed(keyCode, 32768)) {
                    // On a result of 0 the next stage is set (11 wraps to 0). Any other result
                    // reloads the same stageIndex, because setLevel is skipped and the loading
                    // state runs again.
                    if (this.levelResult == 0) {
                        this.stageIndex = (this.stageIndex + 1) % 12;
                        this.board.setLevel(this.stageIndex);
                    }
                    this.setState((byte)13);
                    break;
                }
                if (Gfx.keyPressed(keyCode, 65536)) {
                    this.setState((byte)16);
                    break;
                }
                break;
            }
            case 38: {
                if (Gfx.keyPressed(keyCode, 32768)) {
                    this.setState((byte)2);
                    break;
                }
                break;
            }
            case 6: {
                break;
            }
        }
    }

    /**
     * Draws the current state's screen. After the switch, an optional banner overlay is drawn on
     * top.
     */
    public final void paintScreen(Graphics g) {
        switch (this.state) {
            case 1: {
                // When the splash reports done, music starts and the cover screen opens.
                boolean splashComplete = this.paintSplash(g, true);
                if (splashComplete) {
                    GameConfig.getSound().play("/bg.mid", -1);
                    this.setState((byte)2);
                }
                break;
            }
            case 2: {
                Gfx.drawImage(g, Gfx.loadImage("/coverbg.png"), 0, 0, 0);
                this.menuFlash.drawFrame(g, this.screenWidth >> 1, 30 + Gfx.random(0, 1), Graphics.TOP | Graphics.HCENTER);
                Image jumperImg = Screen.loadImage("/jumpqe.png");
                int frameW = jumperImg.getWidth() / 2;
                int frameH = jumperImg.getHeight();
                int centerX = (this.screenWidth >> 1) - 10;
                int bottomY = this.screenHeight - 40;
                if (this.bounceRising) {
                    // Rising adds 10+9+...+1 = 55 pixels, then falling
                    // subtracts 1+2+...+10 = 55. The jump returns exactly to offset 0 and repeats.
                    this.bounceOffset += this.bounceSpeed;
                    --this.bounceSpeed;
                } else {
                    ++this.bounceSpeed;
                    this.bounceOffset -= this.bounceSpeed;
                }
                // The direction flips at the top when speed reaches 0 and at the bottom when speed
                // is back to 10. The ten rising and ten falling frames match, as the comment above
                // shows.
                if (this.bounceSpeed <= 0) {
                    this.bounceRising = !this.bounceRising;
                } else if (this.bounceSpeed == 10) {
                    this.bounceRising = !this.bounceRising;
                }
                // This image moves down by half the jump height as the jumper rises: offset 55
                // gives 27 pixels.
                Gfx.drawImage(g, Screen.loadImage("coverpexx.png"), this.screenWidth >> 1, this.screenHeight - 80 + this.bounceOffset / 2, Graphics.TOP | Graphics.HCENTER);
                // The first frame shows only while bounceSpeed is 9 or 10, just after take-off and
                // just before landing.
                int srcX = this.bounceSpeed >= 9 ? 0 : frameW;
                Gfx.drawRegion(g, jumperImg, srcX, 0, frameW, frameH, 0, centerX, bottomY - this.bounceOffset, Graphics.BOTTOM | Graphics.HCENTER);
                if (this.delayTimer > 0) {
                    --this.delayTimer;
                } else if (Gfx.random(0, 3) > 0) {
                    Gfx.drawImage(g, Screen.loadImage("/aryj.png"), this.screenWidth / 2, this.screenHeight - 30, Graphics.BOTTOM | Graphics.HCENTER);
                }
                ++this.coverFrame;
                break;
            }
            case 3: {
                Gfx.drawImage(g, Gfx.loadImage("/commbg.png"), 0, 0, 0);
                // The cloud is right-anchored at cloudX, so it enters from the left edge. It
                // restarts after moving 200 pixels past the right edge.
                ++this.cloudX;
                if (this.cloudX > this.screenWidth + 200) {
                    this.cloudX = 0;
                }
                Gfx.drawImage(g, Screen.loadImage("yun1.png"), this.cloudX, 10, Graphics.TOP | Graphics.RIGHT);
                Gfx.drawImage(g, Screen.loadImage("taiyang.png"), 0, 0, 0);
                Image zhiye = Screen.loadImage("frontbg6.png");
                this.stripScroll += 2;
                // The strip is left-anchored at screenWidth - stripScroll. It restarts once its
                // right edge has passed the left screen edge.
                if (this.stripScroll > this.screenWidth + zhiye.getWidth()) {
                    this.stripScroll = 0;
                }
                Gfx.drawImage(g, zhiye, this.screenWidth - this.stripScroll, this.screenHeight + 5, Graphics.BOTTOM | Graphics.LEFT);
                int menuY = (this.screenHeight >> 1) + 20;
                int menuX = this.config.getHalfWidth();
                // The constructor leaves menuIndex at 0. Moving it to 1 before drawing keeps
                // menuIndex - 1 inside the array.
                if (this.menuIndex == 0) {
                    this.menuIndex = 1;
                }
                if (this.menuSlide != 0) {
                    // Integer halving settles 40 in six paints: 20, 10, 5, 2, 1, 0. The halving
                    // happens before drawing, so the first paint after a press already uses 20.
                    this.menuSlide /= 2;
                }
                // An extra item two rows out is drawn only while the offset is above 13. That
                // holds only on the first paint after a press, at 20, to fill the gap the slide
                // opens.
                if (this.menuSlide > 13) {
                    drawMenuItem(g, this.menuItems[(this.menuIndex + this.menuItems.length - 4) % (this.menuItems.length - 2) + 1], menuX, menuY - 40 - 40 + this.menuSlide);
                }
                drawMenuItem(g, this.menuItems[this.menuIndex - 1], menuX, menuY - 40 + this.menuSlide);
                if (this.menuSlide == 0) {
                    // the settled item is drawn from the highlighted sheet
                    Image selectedImg = Gfx.loadImage("/menuz0.png");
                    int itemHeight = selectedImg.getHeight() / 10;
                    // Same ten-row layout as drawMenuItem, but taken from the highlighted sheet.
                    // The item value picks the row.
                    Gfx.drawRegion(g, selectedImg, 0, itemHeight * this.menuItems[this.menuIndex], selectedImg.getWidth(), itemHeight, 0, menuX, menuY, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    drawMenuItem(g, this.menuItems[this.menuIndex], menuX, menuY + this.menuSlide);
                }
                drawMenuItem(g, this.menuItems[this.menuIndex + 1], menuX, menuY + 40 + this.menuSlide);
                if (this.menuSlide < -13) {
                    drawMenuItem(g, this.menuItems[(this.menuIndex + 2) % (this.menuItems.length - 2) + 1], menuX, menuY + 40 + 40 + this.menuSlide);
                }
                this.cloudSprite.drawFrame(g, menuX + 70, menuY - 40 - 30, Graphics.BOTTOM | Graphics.RIGHT);
                Gfx.drawImage(g, Screen.loadImage("/frongtbg0.png"), menuX, menuY, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            case 14: {
                // The board is painted first. The pause menu or the on-screen buttons are layered
                // over it.
                this.board.paint(g);
                if (this.pauseMenuOpen) {
                    this.paintGame(g);
                    this.paintPause(g);
                    break;
                }
                if (!this.board.isFinished()) {
                    this.drawButtons(g, (byte)2, (byte)-1);
                    break;
                }
                break;
            }
            case 13: {
                Gfx.drawImage(g, Gfx.loadImage("/zairubg.png"), 0, 0, 0);
                Image progressImg = Gfx.loadImage("/process.png");
                int barW = progressImg.getWidth();
                int barH = progressImg.getHeight() / 2;
                int barX = (this.screenWidth - barW) / 2;
                // process.png holds two rows: the empty bar on top and the filled bar below. The
                // filled row is clipped to fillW.
                Gfx.drawRegion(g, progressImg, 0, 0, barW, barH, 0, barX, 130, 0);
                // Percentage to pixels. With barW 120 and loadProgress 50, fillW is 60, and the
                // marker is centred at barX + 60.
                int fillW = this.loadProgress * barW / 100;
                Gfx.drawRegion(g, progressImg, 0, barH, fillW, barH, 0, barX, 130, 0);
                this.loadingMarker.drawFrame(g, barX + fillW, 130, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            case 21: {
                this.board.paint(g);
                TiledBackground.drawBackground(g);
                int msgCenterX = this.config.getHalfWidth();
                int msgY = (this.screenHeight >> 1) - 60;
                if (this.levelResult == 1) {
                    Gfx.drawImage(g, Screen.loadImage("/shibai.png"), msgCenterX, msgY, Graphics.HCENTER | Graphics.VCENTER);
                } else if (this.levelResult == 0) {
                    Gfx.drawImage(g, Screen.loadImage("/banner.png"), msgCenterX, msgY, Graphics.TOP | Graphics.HCENTER);
                    Gfx.drawImage(g, Screen.loadImage("/win.png"), msgCenterX, msgY + 10, Graphics.BOTTOM | Graphics.HCENTER);
                    // Win panel rows: the timer at msgY, the bonus 24 pixels lower, and the shared
                    // Game.hits count 24 below that.
                    msgY += 20;
                    Gfx.drawImage(g, Screen.loadImage("/fsjm.png"), msgCenterX, msgY - 8, Graphics.TOP | Graphics.RIGHT);
                    Gfx.drawNumber(g, Screen.loadImage("/fsjmnum.png"), false, this.board.getTimer(), msgCenterX + 5, msgY, Graphics.VCENTER | Graphics.LEFT);
                    Gfx.drawNumber(g, Screen.loadImage("/fsjmnum.png"), false, this.board.getBonus(), msgCenterX + 5, msgY + 24, Graphics.VCENTER | Graphics.LEFT);
                    Gfx.drawNumber(g, Screen.loadImage("/fsjmnum.png"), false, Game.hits, msgCenterX + 5, msgY + 24 + 24, Graphics.VCENTER | Graphics.LEFT);
                }
                this.drawButtons(g, (byte)6, (byte)1);
                break;
            }
            case 15: {
                this.paintBackground(g);
                int zhibiaoCenterX = this.screenWidth >> 1;
                int zhibiaoY = 70;
                Image zhibiao = Screen.loadImage("/phz.png");
                int zhibiaoW = zhibiao.getWidth();
                int zhibiaoH = zhibiao.getHeight() / 2;
                Gfx.drawRegion(g, zhibiao, 0, 0, zhibiaoW, zhibiaoH, 0, zhibiaoCenterX - 70, zhibiaoY, Graphics.BOTTOM | Graphics.HCENTER);
                Gfx.drawRegion(g, zhibiao, 0, zhibiaoH, zhibiaoW, zhibiaoH, 0, zhibiaoCenterX + 70, zhibiaoY, Graphics.BOTTOM | Graphics.HCENTER);
                zhibiaoY += 15;
                int[] scores = this.progress.getScores();
                // Exactly six rows are drawn: ranks 1 to 6 on the left and scores[0] to scores[5]
                // on the right. Rows start at y 85 and are 35 apart, so getScores() must hold at
                // least six values.
                for (int i = 0; i < 6; ++i) {
                    Gfx.drawNumber(g, Screen.loadImage("/phnum.png"), false, i + 1, zhibiaoCenterX - 70, zhibiaoY, Graphics.HCENTER | Graphics.VCENTER);
                    Gfx.drawNumber(g, Screen.loadImage("/phnum.png"), false, scores[i], zhibiaoCenterX + 70, zhibiaoY, Graphics.HCENTER | Graphics.VCENTER);
                    zhibiaoY += 35;
                }
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 7: {
                this.paintBackground(g);
                Gfx.drawImage(g, Gfx.loadImage("/sound.png"), this.screenWidth >> 1, 100, Graphics.TOP | Graphics.HCENTER);
                this.drawButtons(g, (byte)3, (byte)4);
                break;
            }
            case 16: {
                this.paintGate(g);
                break;
            }
            case 4: {
                this.paintBackground(g);
                this.painter.paint(g);
                if (this.painter.hasPrev()) {
                    Gfx.drawImage(g, Gfx.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (this.painter.hasNext()) {
                    Gfx.drawImage(g, Gfx.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 5: {
                this.paintBackground(g);
                this.painter.paint(g);
                if (this.painter.hasPrev()) {
                    Gfx.drawImage(g, Gfx.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (this.painter.hasNext()) {
                    Gfx.drawImage(g, Gfx.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 101: {
                Gfx.fillScreen(g, 0);
                Gfx.drawImage(g, Gfx.loadImage("/jq" + this.levelImageIndex + ".png"), this.config.getHalfWidth(), 10, Graphics.TOP | Graphics.HCENTER);
                this.painter.paint(g);
                this.drawButtons(g, (byte)6, (byte)-1);
                break;
            }
            case 6: {
                break;
            }
        }
        // Draws a banner with painter text and buttons over the state's own screen whenever
        // bannerState is not -1.
        if (this.bannerState != -1) {
            if (this.bannerState >= 0) {
                TiledBackground.drawBackground(g);
                int bannerHeight = Gfx.loadImage("/banner.png").getHeight();
                int totalHeight = bannerHeight + Gfx.loadImage("/bt.png").getHeight();
                int bannerY = this.screenHeight - totalHeight;
                Gfx.drawImage(g, Gfx.loadImage("/banner.png"), this.config.getHalfWidth(), bannerY, Graphics.TOP | Graphics.HCENTER);
                this.painter.setColor(0);
                // The painter's colour and position are changed here. Later painter drawing keeps
                // these settings until something sets them again.
                this.painter.setPosition(30, bannerY + 40 - 10);
                this.painter.paint(g);
                this.drawButtons(g, (byte)3, (byte)4);
            }
        }
    }

    /**
     * Draws the stage map from TiledBackground.points, with locked and unlocked art per gate and a
     * blinking focus frame on stageIndex.
     */
    private void paintGate(Graphics g) {
        Gfx.drawImage(g, Gfx.loadImage("/gatebg.png"), 0, 0, 0);
        int[] levels = this.progress.getLevels();
        // Gates are drawn from last to first, so where images overlap a lower-numbered gate ends
        // up on top.
        for (int i = TiledBackground.points.length - 1; i >= 0; --i) {
            boolean unlocked = levels[i] == 1;
            boolean selected = i == this.stageIndex;
            int gateX = TiledBackground.points[i][0];
            int gateY = TiledBackground.points[i][1] + 5;
            // every third gate is a boss gate with its own image
            if (i % 3 == 2) {
                Image bgateImg = Screen.loadImage("/gate/bgate" + i / 3 + ".png");
                int frameW = bgateImg.getWidth() / 3;
                int frameH = bgateImg.getHeight();
                if (unlocked) {
                    int frame = Gfx.random(0, 1) == 0 ? frameW : frameW + frameW;
                    Gfx.drawRegion(g, bgateImg, frame, 0, frameW, frameH, 0, gateX, gateY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    Gfx.drawRegion(g, bgateImg, 0, 0, frameW, frameH, 0, gateX, gateY, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (selected) {
                    Image focusImg = Screen.loadImage("/fouce.png");
                    int focusW = focusImg.getWidth() / 2;
                    int focusH = focusImg.getHeight();
                    if (++this.focusTimer > 1000) {
                        this.focusTimer = 0;
                    }
                    // focusTimer / 2 % 2 switches between the two focus frames every two paints.
                    // The frame is placed above the gate by subtracting that gate's frame height.
                    int focusFrame = this.focusTimer / 2 % 2 == 0 ? focusW : 0;
                    Gfx.drawRegion(g, focusImg, focusFrame, 0, focusW, focusH, 0, gateX, gateY - frameH, Graphics.BOTTOM | Graphics.HCENTER);
                }
            } else {
                Image gateImg = Screen.loadImage("/gate2.png");
                int frameW = gateImg.getWidth() / 2;
                int frameH = gateImg.getHeight();
                // gate2.png has two frames: left for locked, right for unlocked.
                Gfx.drawRegion(g, gateImg, unlocked ? frameW : 0, 0, frameW, frameH, 0, gateX, gateY, Graphics.BOTTOM | Graphics.HCENTER);
                if (selected) {
                    Image focusImg = Screen.loadImage("/fouce.png");
                    int focusW = focusImg.getWidth() / 2;
                    int focusH = focusImg.getHeight();
                    if (++this.focusTimer > 1000) {
                        this.focusTimer = 0;
                    }
                    int focusFrame = this.focusTimer / 2 % 2 == 0 ? focusW : 0;
                    Gfx.drawRegion(g, focusImg, focusFrame, 0, focusW, focusH, 0, gateX, gateY - frameH, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        }
        this.drawButtons(g, (byte)6, (byte)1);
    }

    /**
     * menuf.png is split into ten equal rows and index picks one. For example, a 300-pixel-high
     * sheet gives 30-pixel rows, and index 4 starts at y 120.
     */
    private static void drawMenuItem(Graphics g, int index, int x, int y) {
        Image menuImg = Gfx.loadImage("/menuf.png");
        int itemHeight = menuImg.getHeight() / 10;
        Gfx.drawRegion(g, menuImg, 0, itemHeight * index, menuImg.getWidth(), itemHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Loading backdrop plus a title row from menuf.png for the help (4), contact (5) and score
     * (15) screens. Rows 4, 5 and 2 match the menu item values that lead to those screens.
     */
    private void paintBackground(Graphics g) {
        Gfx.drawImage(g, Gfx.loadImage("/zairubg.png"), 0, 0, 0);
        int bgIndex = -1;
        switch (this.state) {
            case 5: {
                bgIndex = 5;
                break;
            }
            case 4: {
                bgIndex = 4;
                break;
            }
            case 15: {
                bgIndex = 2;
            }
        }
        if (bgIndex != -1) {
            drawMenuItem(g, bgIndex, this.screenWidth >> 1, 15);
        }
    }

    /**
     * Runs the exit work for the old state, clears the Gfx cache and calls System.gc. Only then
     * does it store the new state and run its entry work.
     */
    public final void setState(byte newState) {
        byte oldState = this.state;
        switch (oldState) {
            case 2: {
                this.menuFlash = new OrbitAnimation();
                this.menuFlash.setImage(Gfx.loadImage("menufl.png"));
                this.menuFlash.start(-90, 219, 30, true);
                this.delayTimer = 20;
                break;
            }
            case 3: {
                // Leaving the main menu clears the pause flag, so screens opened from the menu
                // later return to the menu and not to a game.
                this.setPauseMenuOpen(false);
                break;
            }
            case 13: {
                this.loadProgress = 0;
            }
        }
        // This runs on every transition, including those that call setState with the state already
        // current.
        Gfx.clearCache();
        System.gc();
        this.state = newState;
        switch (newState) {
            case 2: {
                this.menuFlash = new OrbitAnimation();
                this.menuFlash.setImage(Gfx.loadImage("menufl.png"));
                this.menuFlash.start(-90, 219, 30, true);
                this.delayTimer = 20;
                break;
            }
            case 101: {
                // Starts at -1 so the increment in nextStoryPage lands on page 0.
                this.levelImageIndex = -1;
                this.nextStoryPage();
                break;
            }
            case 13: {
                this.loadProgress = 0;
                break;
            }
            case 14: {
                // Entering play passes stageIndex to board.handleEvent and opens the level with
                // the pause menu closed. The loading state calls the same method with the
                // percentage instead.
                this.board.handleEvent(this.stageIndex);
                this.setPauseMenuOpen(false);
                break;
            }
            case 16: {
                // The stage picker always opens on stage 0, whatever was chosen before.
                this.stageIndex = 0;
                break;
            }
            case 3: {
                // Created once on the first menu entry and reused afterwards. loadingMarker is
                // built here too, so it exists before the loading state 13 draws it.
                if (this.cloudSprite == null) {
                    this.cloudSprite = new Animation();
                    this.cloudSprite.setupFrames(Screen.loadImage("/frontbg3.png"), 4, 1, new int[]{0, 1, 2, 3}, 3);
                }
                if (this.loadingMarker == null) {
                    this.loadingMarker = new Animation();
                    this.loadingMarker.setupFrames(Screen.loadImage("/process0.png"), 2, 1, new int[]{0, 1}, 3);
                }
                this.setPauseMenuOpen(false);
                break;
            }
            case 4: {
                if (this.painter == null) {
                    this.painter = new Painter();
                }
                // Sets up the shared painter with the config's developer text and a text area
                // inset 20 pixels from the sides. The frame is reset so the text starts from the
                // top.
                this.painter.setup(this.config.getDeveloper(), this.config.getFont(), 20, 50, this.screenWidth - 40, this.screenHeight - 87, 3);
                this.painter.setColor(0);
                this.painter.setFrame(0);
                break;
            }
            case 5: {
                if (this.painter == null) {
                    this.painter = new Painter();
                }
                this.painter.setup(this.config.getContact(), this.config.getFont(), 20, 40, this.screenWidth - 40, this.screenHeight - 70, 0);
                this.painter.setColor(0);
                this.painter.setFrame(0);
            }
        }
    }

    /**
     * Per-tick logic. The board advances only while playing and not paused, and the loading state
     * fills its bar.
     */
    public final void updateTick() {
        switch (this.state) {
            case 14: {
                if (!this.pauseMenuOpen) {
                    this.board.update();
                    break;
                }
                break;
            }
            case 13: {
                // The limit is checked before the increment, so a tick that reaches 100 is painted
                // as a full bar once before play starts. At 2 per tick, loading takes 50 ticks.
                if (this.loadProgress >= 100) {
                    this.setState((byte)14);
                    break;
                }
                this.loadProgress += 2;
                this.board.handleEvent(this.loadProgress);
                break;
            }
            case 2: {
                ++this.coverFrame;
            }
        }
    }

    /**
     * pause.png holds two columns, normal and highlighted, and seven rows. Each pause entry takes
     * its row from its item value, and entries sit 25 pixels apart from y 40.
     */
    private void paintPause(Graphics g) {
        int centerX = this.screenWidth >> 1;
        int menuY = 40;
        for (int i = 0; i < this.pauseItems.length; ++i) {
            int itemIndex = this.pauseItems[i];
            boolean isSelected = i == this.pauseIndex;
            Image menuImg = Gfx.loadImage("/pause.png");
            int itemW = menuImg.getWidth() >> 1;
            int itemH = menuImg.getHeight() / 7;
            if (isSelected) {
                Gfx.drawRegion(g, menuImg, itemW, itemIndex * itemH, itemW, itemH, 0, centerX, menuY, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                Gfx.drawRegion(g, menuImg, 0, itemIndex * itemH, itemW, itemH, 0, centerX, menuY, Graphics.HCENTER | Graphics.VCENTER);
            }
            menuY += 25;
        }
        this.drawButtons(g, (byte)0, (byte)-1);
    }

    public final void setPauseMenuOpen(boolean pauseMenuOpen) {
        this.pauseMenuOpen = pauseMenuOpen;
        // Reopening or closing the pause menu always puts the selection back on the first entry.
        this.pauseIndex = 0;
    }

    public final boolean isAnimating() {
        return false;
    }

    // starts the background music or stops it
    public final void setMusicPlaying(boolean play) {
        if (play) {
            GameConfig.getSound().play("/bg.mid", -1);
            return;
        }
        GameConfig.getSound().stop();
    }

    public final void setLevelResult(int result) {
        this.levelResult = result;
    }

    /**
     * Moves to the next story page and fits the painter's text area below that page's image. After
     * the last message it stays clamped on the final page and switches to the cover screen.
     */
    private void nextStoryPage() {
        ++this.levelImageIndex;
        if (this.levelImageIndex >= TiledBackground.messages.length) {
            this.levelImageIndex = TiledBackground.messages.length - 1;
            this.setState((byte)2);
        } else {
            Image img = Gfx.loadImage("/jq" + this.levelImageIndex + ".png");
            // The text area starts 25 pixels below the image and stops 20 pixels above the bottom.
            // The width keeps a 15-pixel margin on each side.
            this.painter.setup(TiledBackground.messages[this.levelImageIndex], this.config.getFont(), 15, img.getHeight() + 25, this.screenWidth - 30, this.screenHeight - img.getHeight() - 25 - 20, 0);
            this.painter.setMode((byte)1);
            this.painter.setColor(0xFFFFFF);
            this.painter.setFrame(0);
        }
    }
}
