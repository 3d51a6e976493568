/*
 * Keeps the position and size of the loading animation for five screens, each identified by a
 * LOADING_* id. initCoordinates fills the rectangles from fixed design values. It passes x and
 * width through ConfigUtil.getX and y and height through ConfigUtil.getY.
 * GameConfig.setScreenWidthHeight calls it right after storing the screen size.
 */
package com.lanveria.lordland.constant;

import com.lanveria.lordland.util.ConfigUtil;

public class LoadingBarPosConstant {
    public static final int LOADING_PRI = 1;    // 准备动画
    public static final int LOADING_TASK = 2;   // 任务界面动画
    public static final int LOADING_HELP = 3;   // 帮助界面动画
    public static final int LOADING_MATCH = 4;  // 匹配界面动画
    public static final int LOADING_MARKET = 5; // 商城界面动画

    /**
     * Starts at 0, which matches none of the LOADING_* ids 1 to 5.
     */
    public static int loading_posid = 0;    // 动画界面位置标记

    /**
     * All rectangle fields stay 0 until initCoordinates runs.
     */
    public static int loading_priX;
    public static int loading_priY;
    public static int loading_priWidth;
    public static int loading_priHeight;

    public static int loading_taskX;
    public static int loading_taskY;
    public static int loading_taskWidth;
    public static int loading_taskHeight;

    public static int loading_helpX;
    public static int loading_helpY;
    public static int loading_helpWidth;
    public static int loading_helpHeight;

    public static int loading_matchX;
    public static int loading_matchY;
    public static int loading_matchWidth;
    public static int loading_matchHeight;

    public static int loading_marketX;
    public static int loading_marketY;
    public static int loading_marketWidth;
    public static int loading_marketHeight;

    public static void initCoordinates() {
        // Example: the prepare animation's design rectangle starts at (52, 227) and is 750 wide
        // and 269 high before scaling.
        loading_priX = ConfigUtil.getX(52);
        loading_priY = ConfigUtil.getY(227);
        loading_priWidth = ConfigUtil.getX(750);
        loading_priHeight = ConfigUtil.getY(269);

        loading_taskX = ConfigUtil.getX(63);
        loading_taskY = ConfigUtil.getY(139);
        loading_taskWidth = ConfigUtil.getX(724);
        loading_taskHeight = ConfigUtil.getY(290);

        loading_helpX = ConfigUtil.getX(52);
        loading_helpY = ConfigUtil.getY(125);
        loading_helpWidth = ConfigUtil.getX(745);
        loading_helpHeight = ConfigUtil.getY(332);

        loading_matchX = ConfigUtil.getX(190);
        loading_matchY = ConfigUtil.getY(206);
        loading_matchWidth = ConfigUtil.getX(640);
        loading_matchHeight = ConfigUtil.getY(254);

        // The market rectangle reuses the help rectangle's design values (52, 125, 745, 332), so
        // both animations land in the same place.
        loading_marketX = ConfigUtil.getX(52);
        loading_marketY = ConfigUtil.getY(125);
        loading_marketWidth = ConfigUtil.getX(745);
        loading_marketHeight = ConfigUtil.getY(332);
    }
}
