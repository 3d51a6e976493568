/*
 * Holds the card table's layout as static fields: positions, sizes and offsets for seats, clocks,
 * toolbar buttons, cards, effects and prompts. initCoordinates fills nearly all of them by passing
 * literal layout numbers through ConfigUtil's getX/getY for positions and getWidth/getHeight for
 * sizes, plus a few values derived from fields it has just set. screenWidth must be assigned
 * before that call because the chest position subtracts from it. Per-seat values sit in
 * three-entry arrays read through getters, and setPositionOffset with getSeatOffset turns a seat
 * number into an index for those arrays, while getSite builds a cached card-step table from
 * cardHalfWidth.
 */
package com.lanveria.lordland.constant;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.util.ConfigUtil;

public class RoomPositionConstant {
    /**
     * Lazily built cache for getSite; once non-null it is never rebuilt, so it keeps whatever
     * cardHalfWidth held on the first call.
     */
    private static int[] site = null;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenFlag;
    /**
     * Computed in the static initializer on first use of the class, so ConfigUtil must already be
     * able to convert sizes at that point, before initCoordinates runs.
     */
    public static int baseWindth = ConfigUtil.getWidth(32);

    public static int baseHeigth = ConfigUtil.getHeight(33);
    /**
     * Rotation amount set by setPositionOffset and added to a seat number in getSeatOffset; it
     * stays 0 until setPositionOffset is called.
     */
    private static int positionOffset;
    /**
     * Three entries indexed 0..2, like SeatPositionY, the clock, icon and tag arrays; entry 0 uses
     * x 760 on the right side and entries 1 and 2 use x 25 on the left, with entry 2 lower down at
     * y 270.
     */
    private static int[] SeatPositionX;
    private static int[] SeatPositionY;
    public static int up_windth;
    public static int up_height;
    public static float up_offerY;
    public static int down_windth;
    public static int down_heigth;
    public static int down_offerX;
    public static float down_offerY;
    public static int right_windth;
    public static int right_height;
    public static int right_offerX;
    public static float right_offerY;
    /**
     * 工具栏元素高度
     */
    public static int toolbarHeight;
    /**
     * 工具栏描画开始位置
     */
    public static int toolbarBgPositionX;
    public static int toolbarBgPositionY;
    /**
     * 工具栏描画宽度
     */
    public static int toolbarBgWindth;
    /**
     * 工具栏描画高度
     */
    public static int toolbarBgHeight;
    public static int maxStep;
    /**
     * 牌横向间隔
     */
    public static int spacing;

    public static int backOffsetX;
    public static int backOffsetY;
    public static int backWidth;
    public static int backHeight;
    public static int hostingOffsetX;
    public static int hostingOffsetY;
    public static int hostingWidth;
    public static int hostingHeight;
    public static int taskOffsetX;
    public static int taskOffsetY;
    public static int taskWidth;
    public static int taskHeight;
    public static int setOffsetX;
    public static int setOffsetY;
    public static int setWidth;
    public static int setHeight;

    public static int chatOffsetX;
    public static int chatOffsetY;
    public static int chatWidth;
    public static int chatHeight;
    /**
     * Entry 0 is 53 while entries 1 and 2 are -15, matching the seat arrays where entry 0 is the
     * right-hand seat; private, so reads go through getTagOffsetX.
     */
    private static int tagOffsetX[];
    public static int tagOffsetY;
    public static int drawPlayOffsetX[];
    public static int drawPlayOffsetY;
    public static int timeOffsetX;
    public static int timeOffsetY;
    public static int timeWidth;
    public static int timeHeight;
    public static int timergap;
    public static int new_userIconwindth;
    public static int new_userIconheight;
    /**
     * Set to 0.4f by initCoordinates, the same number as smallCardScale, but kept as a separate
     * mutable field.
     */
    public static float downbackcardscale;
    //玩过机的牌的x轴偏移量
    public static int downCard;

    public static int multipleDigPositionX;
    public static int multipleDigPositionY;
    public static int multipleTagPositionX;
    public static int multipleTagPositionY;
    public static int multipleDigSpace;
    public static int multipleTagWindth;
    public static int multipleTagHeight;
    public static int basechipTagPositionX;
    public static int basechipTagPositionY;
    public static int basechipDigPositionX;
    public static int basechipDigPositionY;
    public static int basechipDigSpace;

    public static int host_cancel_excursion_X;
    public static int host_cancel_excursion_Y;
    public static int host_cancelwidth;
    public static int host_cancelheight;

    public static int chestPositionY;
    public static int chestPositionX;
    public static int chestWidth;
    public static int chestHeight;

    /**
     * Private and built in initCoordinates; until then getClockPositionX and getClockPositionY
     * would dereference null.
     */
    private static int[] seatClockPositionX;
    private static int[] seatClockPositionY;

    public static int seatClockSize;
    public static int clockwindth;
    public static int clockheitht;
    /**
     * Two horizontal offsets inside the clock image, both converted with getWidth from 18 and 27.
     */
    public static int clockDigitOffsetX[];
    /**
     * Derived from clockheitht, so it is only meaningful after clockheitht is set; at a converted
     * height of 61 it is 61 * 0.68 = 41.48.
     */
    public static float clockDigitOffsetY;
    public static int digitWindth;
    public static int digitheight;
    public static int digitWindth_Ye;
    public static int digitheight_Ye;
    /**
     * Starts true at class load; initCoordinates switches it to false, so its value tells whether
     * layout has been initialized.
     */
    public static boolean scaleflag = true;
    public static int seatSize;
    public static int seatWindth;
    public static int FramPositionX;
    public static int FramPositionY;
    public static int FramWindth;
    public static int FramHeight;
    /**
     * Public three-entry arrays; initCoordinates gives all three seats the same -12 / -10 offsets,
     * so the seat index only matters if other code replaces them.
     */
    public static int[] iconofferX;
    public static int[] iconofferY;
    public static int userIconwindth;
    public static int userIconheight;
    public static int usertypeWind;
    public static int usertypeHeight;
    public static int userDowindth;
    public static int userDoheight;
    public static int waitingWindth, waitingHeight;

    /**
     * 玩家出的牌距离桌子左上角的偏移量
     */
    public static int SeatCardOffsetX;
    public static int SeatCardOffsetY;
    public static int cardcount_width;
    public static int cardcount_height;
    public static int leftCardHalfWidth;
    public static int leftCardHalfHeight;
    /**
     * Two entries, converted from 22 and 37, vertical position shared through leftCardOffsetY.
     */
    public static int leftCardOffsetX[];
    public static int leftCardOffsetY;
    public static int gif_X_Left;
    public static int gif_X_Right;
    public static int gif_Y_Up;
    public static int gif_me_x;
    public static int gif_me_y;
    public static int gifview_width, gifview_high;
    public static int chat_message_x_right, chat_message_x_left;
    public static int chat_message_y_top, chat_message_y_bottom;
    /**
     * 火箭炸弹效果宽
     */
    public static int rocket_round_bmpWindth;
    /**
     * 火箭炸弹效果高
     */
    public static int rocket_round_bmpHeight;
    /**
     * 炸弹宽
     */
    public static int bombWindth;
    /**
     * 炸弹高
     */
    public static int bombHeight;
    public static int PtextureBmpWindth;
    public static int PtextureBmpHeight;
    public static int PbmpWindth;
    public static int PbmpHeight;
    public static int LtextureBmpWindth;
    public static int LtextureBmpHeight;
    public static int LlineBmpWindth;
    public static int LlineBmpHeight;


    /**
     * Converted from 854, wider than cardScalePanelWidth (757), both set in initCoordinates.
     */
    public static int cardScrollWidth;
    /**
     * 缩放范围的临界值
     */
    public static int cardScaleLimit;
    /**
     * 扑克牌手动缩放板块的宽度
     */
    public static int cardScalePanelWidth;

    /**
     *等待其他的人的X坐标
     */
    public static int waitingX;

    /**
     * 等待其他的人的Y坐标
     */
    public static int waitingY;
    public static int waitingTextX;
    public static int waitingTextY;
    public static int waitingTextSize;

    public static int ButtonPositionY;
    public static int add_computer_width;
    public static int add_computer_height;

    public static int add_computer_x;
    public static int add_computer_y;

    public static int remove_computer_width;
    public static int remove_computer_height;

    public static int remove_computer_x;
    public static int remove_computer_y;
    /**
     * 底牌和结果里面显示的
     * 底牌牌背标准宽
     */
    public static int cardWidth;
    /**
     * 底牌牌背标准高
     */
    public static int cardHeight;

    /**
     * 结果里面显示的牌底板的宽
     */
    public static int cardHalfWidth;
    /**
     * 结果里面显示的牌底板的高
     */
    public static int cardHalfHeight;

    /**
     * 结果里面显示的连对底板的高
     */
    public static int lianduiHalfHeight;
    /**
     * 结果里面显示的连对底板宽
     */
    public static int lianduiHalfWidth;

    /**
     * 结果里面显示的火箭底板的高
     */
    public static int rocketHalfHeight;
    /**
     * 结果里面显示的火箭底板的宽
     */
    public static int rocketHalfWidth;

    /**
     * 结果里面显示的祖字底板的宽
     */
    public static int zhuziHalfWidth;
    /**
     * 结果里面显示的祖字底板的高
     */
    public static int zhuziHalfHeight;

    /**
     * 结果里面显示的星底板的高
     */
    public static int starHalfHeight;
    /**
     * 结果里面显示的星底板的宽
     */
    public static int starHalfWidth;

    /**
     * 结果里面显示的春天或顺子底板的高
     */
    public static int straight_text_height;
    /**
     * 结果里面显示的春天或顺子底板的宽
     */
    public static int straight_text_width;

    /**
     * 结果里面显示的预览牌底板的高
     */
    public static int preHalfHeight;
    /**
     * 结果里面显示的预览牌底板宽
     */
    public static int preHalfWidth;

    /**
     * 工具栏菜单牌的显示X坐标
     */
    public static int toolbarCardPositionX[];
    /**
     * 工具栏菜单牌的显示Y坐标
     */
    public static int toolbarCardPositionY;
    /**
     * 工具栏菜单牌的显示宽度
     */
    public static int toolbarCardWidth;

    /**
     * 牌间隔值
     */
    public static int min_space;
    /**
     * 牌桌面上最大宽度
     */
    public static int tableCardWidth;

    /**
     * Step for left-side played cards; together with init_left (117) a left stack starts at 117
     * and moves by +25, while the right side mirrors it with init_right 710 and space_right -25.
     */
    public static int space_left;

    public static int init_left;

    public static int space_right;

    public static int init_right;

    public static int other_out_Y;

    public static int self_out_Y;

    /**
     * The result_* fields repeat the space/init pattern with a smaller step (20) and starts pulled
     * further in (180 and 620).
     */
    public static int result_space_left;
    public static int result_init_left;
    public static int result_space_right;
    public static int result_init_right;
    public static int result_other_out_Y;

    public static int pokerChoseMinY;

    public static int animateHalfWidth;
    public static int animateHalfHeight;
    public static int readyPositionY;
    public static int readyWidth;
    public static int readyHeight;
    public static float private_text_offerx;
    public static float private_text_offery;
    public static int private_roomBj_width;
    public static int private_roomBj_height;
    /**
     * Fixed scale factors, the only final values here; they are not converted by ConfigUtil.
     */
    public static final float smallCardScale = 0.4f;
    public static final float midCardScale = 0.7f;
    public static final float maxCardScale = 1.0f;

    public static int grabPositionX;

    /**
     * 不抢的位置
     */
    public static int noGrabPositionX;

    /**
     * Four button slots converted from 171, 335, 480 and 625, all on row ButtonPositionY.
     */
    public static int ButtonPositionX[];

    public static int ButtonWidth;

    public static int ButtonHeight;

    public static int ActionNoBiggerX;

    public static int ActionNoBiggerY;
    public static int ActionNoBiggerWindth;
    public static int ActionNoBiggerHeigth;

    public static int cardUpPositionY;

    public static int cardPositionY;
    /**
     * 牌的圆角半径
     */
    public static float cardRectRound;
    public static int aiwindth;
    public static int aiheight;

    public static int cardPositionx_control;

    public static int tip_fanhui_position_y;
    public static int tip_tuoguan_position_y;
    public static int tip_shezhi_position_y;
    public static int tip_liaotian_position_y;
    public static int tip_baoxiang_position_x;
    public static int tip_baoxiang_position_y;

    public static int tip_tuopai_position_x;
    public static int tip_tuopai_position_y;

    public static int tip_xuanshunzi_position_x;
    public static int tip_xuanshunzi_position_y;

    public static int newtip_textSize;

    public static int lastMyCardXOffset;


    /**
     * Returns 0 until setPositionOffset has been called.
     */
    public static int getPositionOffset() {
        return positionOffset;
    }



    /**
     * Returns 17 steps where site[i] = i * second and site[0] stays 0, so index 16 is the highest
     * usable position. Call it only after initCoordinates: with cardHalfWidth still 0 the table
     * would be all zeros and cached that way for good.
     */
    public static int[] getSite() {

        if (site == null) {
            site = new int[17];
            // Truncated to int before multiplying, so rounding does not accumulate; for
            // cardHalfWidth 46, second = (int) 27.6 = 27 and site[16] = 432.
            int second = (int) (RoomPositionConstant.cardHalfWidth * 0.6);
            site[1] = second;
            site[2] = 2 * second;
            site[3] = 3 * second;
            site[4] = 4 * second;
            site[5] = 5 * second;
            site[6] = 6 * second;
            site[7] = 7 * second;
            site[8] = 8 * second;
            site[9] = 9 * second;
            site[10] = 10 * second;
            site[11] = 11 * second;
            site[12] = 12 * second;
            site[13] = 13 * second;
            site[14] = 14 * second;
            site[15] = 15 * second;
            site[16] = 16 * second;
        }
        // The same array instance is returned on every call, so a write through the result changes
        // it for all later callers.
        return site;
    }



    /**
     * Chosen so that the local player's own seat always maps to index 2 in getSeatOffset; for
     * meSeat 0 the offset is 2, for meSeat 2 it is 0. meSeat outside 0..2 makes the offset fall
     * outside that range.
     */
    public static void setPositionOffset(int meSeat) {
        positionOffset = 2 - meSeat;
    }

    /**
     * Rotates a seat number into 0..2 for the seat arrays; with meSeat 0 (offset 2), seat 0 gives
     * 2, seat 1 gives 0 and seat 2 gives 1. Java's % keeps the sign of a negative sum, so the
     * result is only in 0..2 when seat + positionOffset is not negative.
     */
    public static int getSeatOffset(int seat) {
        return (positionOffset + seat) % 3;
    }

    /**
     * Plain array lookups; seat must be 0..2, the range getSeatOffset returns for valid seats, and
     * the arrays are null before initCoordinates.
     */
    public static int getSeatPositionX(int seat) {
        return SeatPositionX[seat];
    }

    public static int getIconOffersetX(int seat) {
        return iconofferX[seat];
    }

    public static int getIconOffersetY(int seat) {
        return iconofferY[seat];
    }

    public static int getSeatPositionY(int seat) {
        return SeatPositionY[seat];
    }

    public static int getTagOffsetX(int seat) {
        return tagOffsetX[seat];
    }

    public static int getClockPositionX(int seat) {
        return seatClockPositionX[seat];
    }

    public static int getClockPositionY(int seat) {
        return seatClockPositionY[seat];
    }

    /**
     * Reads a dimension resource through the shared Android Resources object as a whole pixel
     * size, independent of ConfigUtil's conversions.
     */
    public static int getMutiScreen(int reId) {
        return LanveriaApp.res.getDimensionPixelSize(reId);
    }

    /**
     * 初期化坐标
     */
    public static void initCoordinates() {
        // Chained assignment keeps the add and remove buttons the same size; only their x differs
        // (242 versus 452).
        add_computer_width = remove_computer_width = ConfigUtil.getWidth(160);
        add_computer_height = remove_computer_height = ConfigUtil.getHeight(68);

        add_computer_x = ConfigUtil.getX(242);
        remove_computer_x = ConfigUtil.getX(452);

        add_computer_y = remove_computer_y = ConfigUtil.getY(120);

        toolbarBgPositionY = ConfigUtil.getY(0);
        toolbarBgWindth = ConfigUtil.getWidth(494);
        toolbarBgHeight = ConfigUtil.getHeight(74);

        backOffsetX = ConfigUtil.getX(7);
        backOffsetY = ConfigUtil.getY(0);
        backWidth = ConfigUtil.getWidth(82);
        backHeight = ConfigUtil.getHeight(60);

        hostingOffsetX = ConfigUtil.getWidth(103);
        hostingOffsetY = 0;
        hostingWidth = ConfigUtil.getWidth(82);
        hostingHeight = ConfigUtil.getHeight(59);

        taskOffsetX = ConfigUtil.getX(390);
        taskOffsetY = ConfigUtil.getY(65);
        taskWidth = ConfigUtil.getWidth(73);
        taskHeight = ConfigUtil.getHeight(39);

        setOffsetX = ConfigUtil.getWidth(106);
        setOffsetY =  ConfigUtil.getY(0);
        setWidth = ConfigUtil.getWidth(82);
        setHeight = ConfigUtil.getHeight(59);

        chatOffsetX = ConfigUtil.getWidth(9);
        chatOffsetY =  ConfigUtil.getY(0);
        chatWidth = ConfigUtil.getWidth(82);
        chatHeight = ConfigUtil.getHeight(59);
        timeOffsetX = ConfigUtil.getX(420);
        timeOffsetY = ConfigUtil.getY(18);
        timeWidth = ConfigUtil.getWidth(14);
        timeHeight = ConfigUtil.getHeight(30);
        timergap = ConfigUtil.getX(30);
        downbackcardscale = 0.4f;
        downCard = ConfigUtil.getX(28);

        toolbarCardPositionX = new int[] {
                ConfigUtil.getX(373), ConfigUtil.getX(405), ConfigUtil.getX(438) };
        toolbarCardPositionY = ConfigUtil.getX(8);
        toolbarCardWidth = ConfigUtil.getWidth(18);
        toolbarHeight = ConfigUtil.getHeight(50);

        multipleTagPositionX = ConfigUtil.getX(280);
        multipleTagPositionY = ConfigUtil.getY(75);
        multipleDigPositionX = ConfigUtil.getX(335);
        multipleDigPositionY = ConfigUtil.getY(75);
        multipleDigSpace = ConfigUtil.getX(14);

        multipleTagWindth = ConfigUtil.getWidth(54);
        multipleTagHeight = ConfigUtil.getHeight(25);

        basechipTagPositionX = ConfigUtil.getX(485);
        basechipTagPositionY = ConfigUtil.getY(73);
        basechipDigPositionX = ConfigUtil.getX(540);
        basechipDigPositionY = ConfigUtil.getY(73);
        basechipDigSpace = ConfigUtil.getX(14);

        host_cancelwidth = ConfigUtil.getWidth(130);
        host_cancel_excursion_X = ConfigUtil.getX(375);
        host_cancel_excursion_Y = ConfigUtil.getY(390);
        host_cancelheight = ConfigUtil.getHeight(66);
        // 宝箱
        chestPositionY = ConfigUtil.getY(200);
        // Measured from the right edge, so it depends on screenWidth being set before this method
        // runs; the 90 offset is converted with getX.
        chestPositionX = screenWidth- ConfigUtil.getX(90);
        chestWidth = ConfigUtil.getWidth(84);
        chestHeight = ConfigUtil.getHeight(70);
        // 获取到显示时间的XX坐标(牌桌)
        seatClockPositionX = new int[] {
                 ConfigUtil.getX(690),
                 ConfigUtil.getX(104),
                ConfigUtil.getX(104) };
        //用户头像左上方锁定的闹钟
        seatClockSize = ConfigUtil.getX(21);

        // 闹钟
        clockwindth = ConfigUtil.getWidth(60);
        clockheitht = ConfigUtil.getHeight(61);
        clockDigitOffsetX =new int[]{ ConfigUtil.getWidth(18), ConfigUtil.getWidth(27)};
        // The float cast applies after the double multiplication; the fraction is kept, not
        // truncated.
        clockDigitOffsetY = (float) (clockheitht * 0.68);

        digitWindth = ConfigUtil.getWidth(14);
        digitheight = ConfigUtil.getHeight(25);
        //玩家分数
        digitWindth_Ye = ConfigUtil.getWidth(20);
        digitheight_Ye = ConfigUtil.getHeight(25);
        // 不能Scaling
        scaleflag = false;
        // Must be assigned before seatClockPositionY below, which reads SeatPositionY entries to
        // build its values.
        SeatPositionX = new int[] {
                 ConfigUtil.getX(760),
                 ConfigUtil.getX(25),
                ConfigUtil.getX(25) };
        SeatPositionY = new int[] { ConfigUtil.getY(40),
                ConfigUtil.getY(40),
                ConfigUtil.getY(270) };
        // Seats 0 and 1 put the clock 60 converted units below the seat top, while seat 2 uses the
        // seat top unchanged.
        seatClockPositionY = new int[] { SeatPositionY[0] + ConfigUtil.getY(60),
                SeatPositionY[1] + ConfigUtil.getY(60),
                SeatPositionY[2] };

        iconofferX = new int[] {
                ConfigUtil.getX(-12),
                ConfigUtil.getX(-12),
                ConfigUtil.getX(-12) };
        iconofferY = new int[] {
                 ConfigUtil.getY(-10),
                 ConfigUtil.getY(-10),
                 ConfigUtil.getY(-10) };

        userIconwindth = ConfigUtil.getWidth(66);
        userIconheight = ConfigUtil.getHeight(66);
        new_userIconwindth = ConfigUtil.getWidth(86);
        new_userIconheight = ConfigUtil.getHeight(86);

        seatSize = ConfigUtil.getWidth(64);

        seatWindth = ConfigUtil.getHeight(64);
        FramPositionX = ConfigUtil.getWidth( -13);

        FramPositionY = ConfigUtil.getWidth( -13);
        FramWindth = ConfigUtil.getWidth(90);
        FramHeight = ConfigUtil.getHeight(90);

        // Per-seat tag offsets; entry 0 differs in sign from the other two, so the tag sits on the
        // opposite side for the right-hand seat.
        tagOffsetX = new int[] { ConfigUtil.getX(53),
                ConfigUtil.getX(-15),
                ConfigUtil.getX(-15) };

        tagOffsetY =  ConfigUtil.getY(-5);

        // Mirror of the tag offsets: the right-hand seat (entry 0) draws played cards to its left
        // at -83, and the left seats draw to their right at 70.
        drawPlayOffsetX = new int[] {
                ConfigUtil.getX(-83),
                ConfigUtil.getX(70),
                ConfigUtil.getX(70) };

        drawPlayOffsetY = ConfigUtil.getY(60);

        SeatCardOffsetY =  ConfigUtil.getY(78);

        SeatCardOffsetX =  ConfigUtil.getX(0);

        cardcount_width = ConfigUtil.getWidth(20);

        cardcount_height = ConfigUtil.getHeight(26);

        leftCardHalfWidth = ConfigUtil.getWidth(8);

        leftCardHalfHeight = ConfigUtil.getHeight(10);

        leftCardOffsetY = ConfigUtil.getY(80);

        // Only two entries, unlike the three-seat arrays, so callers index it with 0 or 1.
        leftCardOffsetX = new int[] {
                ConfigUtil.getX(22),
                 ConfigUtil.getX(37) };

        // 显示表情
        gif_X_Left =  ConfigUtil.getX(95);
        gif_X_Right =  ConfigUtil.getX(645);
        gif_Y_Up =  ConfigUtil.getY(105);

        // 表情
        gif_me_x =  ConfigUtil.getX(337);
        gif_me_y =  ConfigUtil.getY(164);

        // 显示框大小
        gifview_width =  ConfigUtil.getWidth(125);
        gifview_high =  ConfigUtil.getWidth(125);

        // 左右显示位置
        chat_message_x_left =  ConfigUtil.getX(100);
        chat_message_x_right =  ConfigUtil.getX(518);
        chat_message_y_top =  ConfigUtil.getY(95);
        chat_message_y_bottom =  ConfigUtil.getY(214);

        // 火箭
        rocket_round_bmpWindth =  ConfigUtil.getWidth(285);
        rocket_round_bmpHeight =  ConfigUtil.getHeight(281);
        // 炸弹
        bombWindth =  ConfigUtil.getWidth(235);
        bombHeight =  ConfigUtil.getHeight(231);

        // 飞机
        PtextureBmpWindth =  ConfigUtil.getWidth(105);
        PtextureBmpHeight =  ConfigUtil.getHeight(45);
        PbmpWindth =  ConfigUtil.getWidth(135);
        PbmpHeight =  ConfigUtil.getHeight(81);

        // 连对
        LtextureBmpWindth =  ConfigUtil.getWidth(105);
        LtextureBmpHeight =  ConfigUtil.getHeight(45);
        LlineBmpWindth =  ConfigUtil.getWidth(68);
        LlineBmpHeight =  ConfigUtil.getHeight(32);
        // A raw number not passed through ConfigUtil, so it does not change with screen size.
        cardScaleLimit = 12;

        cardScalePanelWidth =  ConfigUtil.getWidth(757);
        cardScrollWidth =  ConfigUtil.getWidth(854);
        // 等待其他的人
        waitingX =  ConfigUtil.getX(227);
        waitingY =  ConfigUtil.getY(164);
        waitingTextX =  ConfigUtil.getX(327);
        // Built on waitingY, so the text stays 87 converted units below the waiting image wherever
        // waitingY lands.
        waitingTextY = waitingY + ConfigUtil.getX(87);

        waitingTextSize =  ConfigUtil.getX(25);

        private_roomBj_width =  ConfigUtil.getWidth(210);
        private_roomBj_height =  ConfigUtil.getWidth(116);
        //上次大牛提成等级字体
        usertypeWind =  ConfigUtil.getWidth(24);
        usertypeHeight =  ConfigUtil.getHeight(41);
        //上次大牛
        userDowindth =  ConfigUtil.getWidth(70);
        userDoheight =  ConfigUtil.getHeight(35);
        // 等待提示
        waitingWindth =  ConfigUtil.getWidth(400);
        waitingHeight =  ConfigUtil.getHeight(147);

        //间隔等
        spacing =  ConfigUtil.getX(30);
        // 等待准备和抢地主公用
        readyPositionY =  ConfigUtil.getY(269);
        readyWidth =  ConfigUtil.getWidth(139);
        readyHeight =  ConfigUtil.getHeight(75);

        ButtonWidth = ConfigUtil.getWidth(139);
        ButtonHeight =  ConfigUtil.getHeight(75);
        // Entries 0..3 are left-to-right slots; readyWidth/readyHeight use the same 139 x 75 size
        // as these buttons.
        ButtonPositionX = new int[] {
                ConfigUtil.getX(171),
                ConfigUtil.getX(335),
                ConfigUtil.getX(480), ConfigUtil.getX(625) };
        ButtonPositionY = ConfigUtil.getY(272);
        ActionNoBiggerX =  ConfigUtil.getX(359);
        ActionNoBiggerWindth = ConfigUtil.getWidth(220);
        ActionNoBiggerHeigth =  ConfigUtil.getHeight(38);
        // Places the bar just above the button row: with converted values equal to their inputs it
        // is 272 - 4 - 38 = 230, so it must follow ButtonPositionY and ActionNoBiggerHeigth.
        ActionNoBiggerY = ButtonPositionY -  ConfigUtil.getY(4) - ActionNoBiggerHeigth;

        //抢地主位置
        grabPositionX =  ConfigUtil.getX(432);
        noGrabPositionX = ConfigUtil.getX(273);
        // 自己出牌的Y位置在顶部
        self_out_Y =  ConfigUtil.getY(255);

        // 设置选牌时候自己的位置
        pokerChoseMinY =  ConfigUtil.getY(350);
        cardPositionY =  ConfigUtil.getY(360);
        cardUpPositionY =  ConfigUtil.getY(345);

        //拖牌
        cardWidth =  ConfigUtil.getWidth(86);
        cardRectRound=  ConfigUtil.getX(10);
        cardHeight =  ConfigUtil.getWidth(117);
        cardHalfWidth =  ConfigUtil.getWidth(46);
        cardHalfHeight =  ConfigUtil.getHeight(60);
        //AI图标
        aiwindth =  ConfigUtil.getWidth(62);
        aiheight =  ConfigUtil.getHeight(60);
        cardPositionx_control =  ConfigUtil.getX(180);
        min_space =  ConfigUtil.getX(13);
        tableCardWidth =  ConfigUtil.getWidth(790);

        // 我牌X位置的偏移量
        lastMyCardXOffset =  ConfigUtil.getX(456);
        space_left =  ConfigUtil.getX(25);
        init_left =  ConfigUtil.getX(117);
        // Negative on purpose: the right-side stack steps leftward from init_right.
        space_right =  ConfigUtil.getX(-25);
        init_right =  ConfigUtil.getX(710);
        other_out_Y =  ConfigUtil.getY(146);

        result_space_left =  ConfigUtil.getX(20);
        result_init_left =  ConfigUtil.getX(180);
        // Same leftward stepping as space_right, used with result_init_right.
        result_space_right =  ConfigUtil.getX(-20);
        result_init_right =  ConfigUtil.getX(620);
        result_other_out_Y =  ConfigUtil.getY(155);
        // 动画
        animateHalfWidth =  ConfigUtil.getWidth(150);
        animateHalfHeight =  ConfigUtil.getHeight(150);
        lianduiHalfWidth =  ConfigUtil.getWidth(64);
        lianduiHalfHeight =  ConfigUtil.getHeight(32);
        rocketHalfWidth =  ConfigUtil.getWidth(32);
        rocketHalfHeight =  ConfigUtil.getHeight(128);
        zhuziHalfWidth =  ConfigUtil.getWidth(43);
        zhuziHalfHeight =  ConfigUtil.getWidth(79);
        starHalfWidth =  ConfigUtil.getWidth(48);
        starHalfHeight =  ConfigUtil.getHeight(45);
        straight_text_width =  ConfigUtil.getWidth(48);
        straight_text_height =  ConfigUtil.getHeight(28);

        //tip高度
        tip_fanhui_position_y =  ConfigUtil.getY(62) ;
        tip_tuoguan_position_y =  ConfigUtil.getY(62) ;
        tip_shezhi_position_y =  ConfigUtil.getY(62) ;
        tip_liaotian_position_y =  ConfigUtil.getY(62) ;
        tip_baoxiang_position_x =  ConfigUtil.getX(650) ;
        tip_baoxiang_position_y =  ConfigUtil.getY(225) ;

        tip_tuopai_position_x =  ConfigUtil.getX(300) ;
        tip_tuopai_position_y =  ConfigUtil.getY(394) ;

        tip_xuanshunzi_position_x =  ConfigUtil.getX(300) ;
        tip_xuanshunzi_position_y =  ConfigUtil.getY(394) ;


        newtip_textSize = ConfigUtil.getX(22);

        up_windth =  ConfigUtil.getWidth(88);
        up_height =  ConfigUtil.getHeight(48);
        // Text baseline inside the up image, 73 percent of its height; for a converted height of
        // 48 that is 35.04.
        up_offerY = (float) (up_height * 0.73);

        down_windth =  ConfigUtil.getWidth(264);
        down_heigth =  ConfigUtil.getHeight(50);
        down_offerX =  ConfigUtil.getX(21);
        // Uses down_heigth, so it follows that assignment; at 50 the offset is 35.0.
        down_offerY = (float) (down_heigth * 0.7);

        right_windth =  ConfigUtil.getWidth(112);
        right_height =  ConfigUtil.getHeight(46);
        right_offerX =  ConfigUtil.getX(12);
        // At a converted height of 46, 46 * 0.66 = 30.36.
        right_offerY = (float) (right_height * 0.66);

        maxStep = ConfigUtil.getX(66);

        private_text_offerx =  ConfigUtil.getX(55);
        private_text_offery =  ConfigUtil.getX(80);
    }


    /**
     * toolbarBgPositionX is never set by initCoordinates; this setter is its only assignment here,
     * so it stays 0 until called.
     */
    public static void setBgx(int bgx) {
        toolbarBgPositionX = bgx;
    }

}
