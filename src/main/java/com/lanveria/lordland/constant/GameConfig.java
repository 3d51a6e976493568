/*
 * Stores the screen size in RoomPositionConstant, then recomputes the room and loading-bar
 * coordinates in that order.
 */
package com.lanveria.lordland.constant;

public class GameConfig {

    public static void setScreenWidthHeight(int screenWidth, int screenHeight){
        RoomPositionConstant.screenWidth = screenWidth;
        RoomPositionConstant.screenHeight = screenHeight;
        RoomPositionConstant.initCoordinates();
        LoadingBarPosConstant.initCoordinates();
    }

    // 游戏比例系数
    public static float desratio = 1;

}
