/*
 * Holds the integer state codes compared against UserSelf's state and used to choose drawing
 * branches. Several names share one value: GRAB and NOGRABLORD are 4, NOPLAY and ACTION are 6,
 * CALLLOAD and ACTIONDONE are 7, and USERTURN and GAMEOVER are 8. A switch can therefore list only
 * one name from each pair. CALLGRABDONE and GRABLOAD are both 5.
 */
package com.lanveria.lordland.manager;

public class GameStateManager {

    public static final int ONE = 1;

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int ZERO = 0;

    /**
     * NOMAL is -1 and lies below every other code, so range checks starting at 0 or 2 exclude it.
     */
    public static final int NOMAL = -1;//常态

    public static final int NOREADY = 0;//还没准备

    public static final int READY = 1;//已经准备

    public static final int STARTGAME = 2;//开始游戏

    public static final int CALL = ZERO + 3;//叫地主

    public static final int GRAB = ONE + 3;//抢地主

    public static final int NOGRABLORD = ONE + 3;//不抢

    public static final int GRABLOAD = TWO + 3;//抢完

    public static final int CALLGRABDONE = THREE + 2;//叫完抢完

    public static final int NOPLAY = THREE + 3;//不出牌

    public static final int CALLLOAD = THREE + 4;//叫完牌

    public static final int ACTION = THREE + 3;//可以出牌

    public static final int ACTIONDONE = THREE + 4;//出完牌

    public static final int USERTURN = THREE + 5;//轮到该自己出牌

    public static final int GAMEOVER = THREE + 5;//结束游戏

    /**
     * PLAYCARD, at 9, is the highest code and lies outside GameManager's 2 to 7 clock range.
     */
    public static final int PLAYCARD = THREE + 6;//发完牌准备出牌
}
