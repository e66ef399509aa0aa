/*
 * MIDlet entry point that creates the game canvas on first start, shows it, and pauses it when the
 * platform pauses the app. initConfig fills the GameConfig singleton with a 240 by 320 preset, an
 * 80 frame delay, key map 0, the default font, and help and contact text. It also installs a
 * MessageBanner as the Dialog UI handler.
 */
package com.valroto.leidian;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Dialog;
import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Gfx;
import unnamed.Log;

public class GameMidlet extends MIDlet {
    private GameCanvas gameCanvas;
    private GameConfig config;

    public void initConfig() {
        config = null;

        Log.setLevel(1);
        config = GameConfig.getInstance();

        int width = 240;
        int height = 320;
        config.setPresetWidth(width);
        config.setPresetHeight(height);

        config.setDirty(false);
        config.setPointerAllowed(false);
        config.setFrameDelay(80);
        config.setDoubleBuffered(false);
        config.setGcThreshold(200);

        config.setSwapOptions(false);

        config.setStoreName("YOUR_APP_KEY");


        // The text is built line by line with newline separators and handed over as one string;
        // the buffer variable is then replaced for the contact text.
        StringBuffer sb = new StringBuffer();
        sb.append("一、游戏规则：\n");
        sb.append("游戏为共12关卡，每个关卡只需消灭所有的鱼类即可通关。每次击杀鱼类均可获得怒气，怒气可以释放技能，每种技能的功能和消耗均不相同。另外，杀死鱼类后，会随机掉落不同的道具，拾取它们会有意外的惊喜哦！\n");
        sb.append("注：其中BOSS关卡务必要谨慎...\n");

        sb.append("二、游戏操作：\n");
        sb.append("4键或左键：左移\n");
        sb.append("6键或右键：右移\n");
        sb.append("2键或上键：上移/（游戏中无效）\n");
        sb.append("8键或下键：下移/（游戏中无效）\n");
        sb.append("中键或5键：选择\n");
        sb.append("左软键：确认/继续/菜单\n");
        sb.append("右软键：返回\n");
        sb.append("*键：瞬间攻击近处的敌人。\n");
        sb.append("0键：释放眩晕弹，令人敌人眩晕一段时间 \n");
        sb.append("#键：发射数枚导弹攻击敌人\n");
        config.setDeveloper(sb.toString());

        sb = new StringBuffer();
        sb.append("运营公司：\n");
        sb.append("示例公司\n");
        sb.append("客服电话：\n");
        sb.append("000-00000000");
        config.setContact(sb.toString());

        config.selectKeyMap(0);
        config.setFont(Gfx.defaultFont);
        Dialog.setUiHandler(new MessageBanner());
    }

    public void destroyApp(boolean unconditional)
            {}

    public void pauseApp() {
        Display display = Display.getDisplay(this);

        display.getCurrent();

        // The canvas is still null if the app is paused before its first start.
        if (gameCanvas != null) {
            gameCanvas.setPaused(true);
        }
    }

    public void startApp() {
        // The canvas is created only once, so a later startApp shows the same canvas and does not
        // start a second thread.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
            GameCanvas.setScreen(new GameScreen());
            gameCanvas.startThread();
        }

        try {
            Display.getDisplay(this).setCurrent(gameCanvas);
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
    }
}
