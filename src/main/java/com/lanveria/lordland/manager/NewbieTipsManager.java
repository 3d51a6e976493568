/*
 * Draws beginner hints in the room: a card hint chosen by flags on UserSelf, and a timed walk
 * through five toolbar tips (hosting, back, settings, chat, treasure chest). resetToolTipState
 * loads one tip's image, size, position and centred text into the fields, and drawSelf, called
 * once per frame, reads them and advances stateCount: 31 frames shown, 30 fading, 30 blank, then
 * the next tip is loaded. gameStart begins the walk at the first tip and gameEnd stops it with
 * state -1; both clear the card-hint flags and counter. Nothing is drawn unless the activity's
 * isnewbieon is set, but the counters still run.
 */
package com.lanveria.lordland.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.interfaces.IDrawable;

/**
 * 新手提示
 * 
 */
public class NewbieTipsManager implements IDrawable {

    /**
     * 默认显示的图片id、显示的文本id 、 图片显示的范围、文本显示的位置
     */
    private int imgid, rectheight, rectwidth, rectleft, rectright, textid, textleft;
    /**
     * Filled, with the ints above, by resetToolTipState; rectright holds the y coordinate passed
     * as the tip image's top, and texttop is the y at which the text is drawn.
     */
    private float texttop;

    /**
     * 提示的规则顺序
     */
    /** 托管的提示id */
    private final int tip_tuoguan = 0;
    /** 返回的提示id */
    private final int tip_fanhui = 1;
    /** 设置的提示id */
    private final int tip_shezhi = 2;
    /** 聊天的提示id */
    private final int tip_liaotian = 3;
    /** 宝箱的提示id */
    private final int tip_baoxiang = 4;
    /** 提示完整显示的帧数 */
    private final int tip_count = 30;
    /** 提示擦除需要的帧数 */
    private final int tip_erase_count = 30;
    /** 提示到下一条需要的帧数 */
    private final int tip_step_count = 30;
    /** 当前显示的提示状态 */
    private int currentState = -1;
    /** 计时器记录1 */
    private int stateCount = 0;
    /** activity的上下文文件 */
    private GameBaseActivity roomActivity;

    public NewbieTipsManager(GameBaseActivity roomActivity) {
        this.roomActivity = roomActivity;
    }

    /**
     * 游戏开始，设置提示状态
     */
    public void gameStart() {
        // Starting at tip 0 with stateCount 0 makes the next drawSelf begin the full-display phase
        // of the hosting tip.
        resetToolTipState(tip_tuoguan);
        resetCardTipState();
    }

    /**
     * 游戏结束，重置提示
     */
    public void gameEnd() {
        // State -1 falls to the default case, which sets imgid to 0, so no toolbar tip is drawn
        // and stateCount stays at 0.
        resetToolTipState(-1);
        resetCardTipState();
    }

    /**
     * 提示的复位
     */
    private void resetToolTipState(int state) {
        // Resetting stateCount restarts the phase timing for the new tip; the tip ids 0 to 4 must
        // stay consecutive because drawSelf moves to the next tip with currentState++.
        currentState = state;
        stateCount = 0;
        switch (currentState) {

            /** 托管的提示状态 */
            case tip_tuoguan:
                imgid = R.drawable.newtip_mid;
                textid = R.string.tip_tuoguan;
                rectwidth = RoomPositionConstant.up_windth;
                rectheight = RoomPositionConstant.up_height;
                // The image is centred on the hosting button: toolbar x plus hosting offset plus
                // half the button width gives the button centre, minus half the tip width. With
                // toolbar x 100, offset 20, button 60 and tip 80 wide that is 100 + 20 + 30 - 40 =
                // 110.
                rectleft = RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.hostingOffsetX
                        + (RoomPositionConstant.hostingWidth / 2) - rectwidth / 2;
                rectright = RoomPositionConstant.tip_tuoguan_position_y;

                // 文字的x值：工具条背景x+托管x偏移+按钮宽度的一半-文字宽的一半
                String tempstr = roomActivity.getString(textid);
                Paint paint = CVPool.getPaint();
                // Text size is set before measureText so the measured width matches the size
                // drawSelf draws at; the text is then centred on the same button centre.
                paint.setTextSize(RoomPositionConstant.newtip_textSize);
                float length = paint.measureText(tempstr);

                textleft = (int) (RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.hostingOffsetX
                        + (RoomPositionConstant.hostingWidth / 2) - (length / 2));
                texttop = RoomPositionConstant.tip_tuoguan_position_y + RoomPositionConstant.up_offerY;
                break;

            /** 返回的提示状态 */
            case tip_fanhui:
                imgid = R.drawable.newtip_mid;
                rectwidth = RoomPositionConstant.up_windth;
                rectheight = RoomPositionConstant.up_height;
                // The back tip uses the hosting layout around the back button's centre.
                rectleft = RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.backOffsetX
                        + (RoomPositionConstant.backWidth / 2) - rectwidth / 2;
                rectright = RoomPositionConstant.tip_fanhui_position_y;
                textid = R.string.tip_fanhui;

                // 返回：工具条背景x+返回x偏移+按钮宽度的一半-文字宽的一半
                String tempstr2 = roomActivity.getString(textid);
                Paint paint1 = CVPool.getPaint();
                paint1.setTextSize(RoomPositionConstant.newtip_textSize);
                float length1 = paint1.measureText(tempstr2);

                textleft = (int) (RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.backOffsetX
                        + (RoomPositionConstant.backWidth / 2) - (length1 / 2));

                texttop = RoomPositionConstant.tip_fanhui_position_y + RoomPositionConstant.up_offerY;
                break;

            /** 设置的提示状态 */
            case tip_shezhi:
                // The settings and chat tips are placed from the toolbar's right end instead:
                // toolbar x plus its width minus the button's offset and width gives the button's
                // left edge, and half the button width more gives its centre.
                imgid = R.drawable.newtip_mid;
                textid = R.string.tip_shezhi;
                rectwidth = RoomPositionConstant.up_windth;
                rectheight = RoomPositionConstant.up_height;

                // 设置：工具条背景x+工具条宽度-设置的x偏移-设置按钮宽度
                rectleft = RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.toolbarBgWindth
                        - RoomPositionConstant.setOffsetX - RoomPositionConstant.setWidth
                        + (RoomPositionConstant.setWidth / 2) - rectwidth / 2;
                rectright = RoomPositionConstant.tip_shezhi_position_y;

                String tempstr1 = roomActivity.getString(textid);
                Paint paint2 = CVPool.getPaint();
                paint2.setTextSize(RoomPositionConstant.newtip_textSize);
                float length2 = paint2.measureText(tempstr1);

                textleft = (int) (RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.toolbarBgWindth
                        - RoomPositionConstant.setOffsetX - RoomPositionConstant.setWidth
                        + (RoomPositionConstant.setWidth / 2) - (length2 / 2));
                texttop = RoomPositionConstant.tip_shezhi_position_y + RoomPositionConstant.up_offerY;
                break;

            /** 聊天的提示状态 */
            case tip_liaotian:
                imgid = R.drawable.newtip_mid;
                textid = R.string.tip_liaotian;
                rectwidth = RoomPositionConstant.up_windth;
                rectheight = RoomPositionConstant.up_height;
                rectleft = RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.toolbarBgWindth
                        - RoomPositionConstant.chatOffsetX - RoomPositionConstant.chatWidth
                        + (RoomPositionConstant.chatWidth / 2) - rectwidth / 2;
                rectright = RoomPositionConstant.tip_liaotian_position_y;

                // 聊天：工具条背景x+工具条宽度-聊天x偏移-按钮宽度+按钮宽度的一半-文字宽的一半
                String tempstr3 = roomActivity.getString(textid);
                Paint paint3 = CVPool.getPaint();
                paint3.setTextSize(RoomPositionConstant.newtip_textSize);
                float length3 = paint3.measureText(tempstr3);

                textleft = (int) (RoomPositionConstant.toolbarBgPositionX + RoomPositionConstant.toolbarBgWindth
                        - RoomPositionConstant.chatOffsetX - RoomPositionConstant.chatWidth
                        + (RoomPositionConstant.chatWidth / 2) - (length3 / 2));
                texttop = RoomPositionConstant.tip_liaotian_position_y + RoomPositionConstant.up_offerY;

                break;

            /** 宝箱的提示状态 */
            case tip_baoxiang:

            	// Fields are set only when isRoomInside is 1. Otherwise imgid is 0, so nothing is
            	// shown and the cycle halts here, as after the last tip.
            	if(RoomData.isRoomInside == 1){
                    // The chest tip uses its own image and a fixed position rather than a button
                    // centre, and its text sits at a fixed offset from that position instead of
                    // being measured and centred.
                    imgid = R.drawable.newtip_b;
                    rectleft = RoomPositionConstant.tip_baoxiang_position_x;
                    rectright = RoomPositionConstant.tip_baoxiang_position_y;
                    rectwidth = RoomPositionConstant.right_windth;
                    rectheight = RoomPositionConstant.right_height;
                    textid = R.string.tip_baoxiang;
                    textleft = RoomPositionConstant.tip_baoxiang_position_x + RoomPositionConstant.right_offerX;
                    texttop = RoomPositionConstant.tip_baoxiang_position_y + RoomPositionConstant.right_offerY;
            	} else {
                    imgid = 0;
            	}
                
                break;
            default:
                imgid = 0;
                break;
        }
    }

    /**
     * 牌的相关操作的提示复位
     */
    private void resetCardTipState() {
        // Clears both card-hint flags and the card-hint frame counter, so a new hint starts its
        // timing from zero.
        UserSelf.getInstance().settip_tuodongchupai(false);
        UserSelf.getInstance().settip_xuanshunzi(false);
        UserSelf.getInstance().setstateCardCount(0);
    }

    @Override
    public void drawSelf(Canvas canvas) {
        // 绘制牌的提示
        if (UserSelf.getInstance().gettip_tuodongchupai()) {

            // The drag-to-play hint has no timer: it is drawn at full alpha on every frame while
            // its flag is set, with the getMutiScreen value added to the text size.
            BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
            Bitmap img = bpool.getBitmap(R.drawable.newtip_a,
                    RoomPositionConstant.down_windth,RoomPositionConstant.down_heigth);

            Paint paint = CVPool.getPaint();
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            paint.setTextSize(RoomPositionConstant.newtip_textSize + RoomPositionConstant.getMutiScreen(R.dimen.layx2));
            if (img != null && roomActivity.isnewbieon) {
                canvas.drawBitmap(img, RoomPositionConstant.tip_tuopai_position_x,
                        RoomPositionConstant.tip_tuopai_position_y, paint);
                canvas.drawText(roomActivity.getString(R.string.tip_tuodongchupai),
                        RoomPositionConstant.tip_tuopai_position_x + RoomPositionConstant.down_offerX,
                        RoomPositionConstant.tip_tuopai_position_y + RoomPositionConstant.down_offerY, paint);
            }

        } else if (UserSelf.getInstance().gettip_xuanshunzi()) {
          
        	// The select-straight hint is drawn only when the drag hint is not; cardTip times it
        	// with UserSelf's card counter.
        	BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
            Bitmap img = bpool.getBitmap(R.drawable.newtip_a, RoomPositionConstant.down_windth,RoomPositionConstant.down_heigth);
            
            if (img != null) {
                cardTip(canvas, img, roomActivity.getText(R.string.tip_xuanshunzi).toString(),
                        RoomPositionConstant.tip_xuanshunzi_position_x, RoomPositionConstant.tip_xuanshunzi_position_y);
            }

        }

        // 绘制按钮的提示，循环绘制整个过程
        /** 如果已超过完整显示的次数 */
        if (stateCount > tip_count) {

            // Phases by stateCount, each 30 long: 0 to 30 full display, 31 to 60 fading, 61 to 90
            // a blank wait, and at 91 the next tip is loaded.
            if (stateCount > tip_erase_count + tip_count) {
                // After the chest tip the walk ends with state -1; the wait branch counts up
                // without drawing and without checking imgid.
                if (stateCount > tip_erase_count + tip_count + tip_step_count)// 如果等待完毕
                {
                    // 如果不是最后一张
                    if (currentState != tip_baoxiang) {
                        currentState++;

                        // 复位到下一个提示状态
                        resetToolTipState(currentState);
                    } else {
                        // 如果已经是最后一个提示了,则重置控制状态
                        resetToolTipState(-1);
                    }

                } else {

                    stateCount++;

                }
            }
            // 如果已经到擦除的阶段
            else {
                Paint paint = CVPool.getPaint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(RoomPositionConstant.newtip_textSize);
                // Alpha falls linearly as stateCount rises: at 31 it is 29 * 255 / 30 = 246, at 45
                // it is 127, and at 60 it reaches 0, since the divisor tip_count equals
                // tip_erase_count here.
                paint.setAlpha((tip_erase_count + tip_count - stateCount) * 255 / tip_count);

                BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();

                if (imgid != 0) {
                    Bitmap temimg = bpool.getBitmap(imgid, rectwidth, rectheight);

                    if (roomActivity.isnewbieon && temimg != null) {

                        canvas.drawBitmap(temimg, rectleft, rectright, paint);
                        canvas.drawText(roomActivity.getString(textid), textleft, texttop, paint);

                    }
                    // stateCount advances even when isnewbieon is false or the bitmap is missing,
                    // so the tips keep their timing while hidden.
                    stateCount++;
                }
            }

        }
        /** 如果还没到完整显示的最大次数 */
        else {

            BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
            if (imgid != 0) {
                Bitmap temimg = bpool.getBitmap(imgid, rectwidth, rectheight);
                if (roomActivity.isnewbieon && temimg != null) {
                    Paint paint = CVPool.getPaint();
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(RoomPositionConstant.newtip_textSize);
                    canvas.drawBitmap(temimg, rectleft, rectright, paint);
                    canvas.drawText(roomActivity.getString(textid), textleft, texttop, paint);
                }
                stateCount++;
            }
        }

    }

    /**
     * 绘制出牌的提示
     * 
     * @param canvas
     * @param img
     *            提示载体
     * @param text
     *            提示的文本
     * @param left
     *            显示的坐标位置
     * @param top
     *            显示的坐标位置
     */
    private void cardTip(Canvas canvas, Bitmap img, String text, int left, int top) {

        // Same phase lengths as the toolbar tips, counted on UserSelf: 0 to 30 full, 31 to 60
        // fading, and past 60 setShaixuanshunzi(false) is called on each frame while the counter
        // stops rising.
        if (UserSelf.getInstance().getstateCardCount() > tip_count) {
            if (UserSelf.getInstance().getstateCardCount() > tip_count + tip_erase_count) {
                UserSelf.getInstance().setShaixuanshunzi(false);
            } else {

                if (roomActivity.isnewbieon && img != null) {
                    Paint paint = CVPool.getPaint();
                    paint.setColor(Color.WHITE);
                    // Fade example: a counter of 40 gives (60 - 40) * 255 / 30 = 170.
                    paint.setAlpha((tip_erase_count + tip_count - UserSelf.getInstance().getstateCardCount()) * 255
                            / tip_count);
                    paint.setTextSize(RoomPositionConstant.newtip_textSize);

                    canvas.drawBitmap(img, left, top, paint);
                    // The text is drawn at the down_offerX and down_offerY offsets from the
                    // image's top-left corner.
                    canvas.drawText(text, RoomPositionConstant.down_offerX + left, top
                            + RoomPositionConstant.down_offerY,
                            paint);
                }

                // The counter lives on UserSelf and advances even when nothing is drawn because
                // isnewbieon is off.
                UserSelf.getInstance().setstateCardCount(UserSelf.getInstance().getstateCardCount() + 1);
            }
        } else {
            if (roomActivity.isnewbieon && img != null) {
                Paint paint = CVPool.getPaint();
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                paint.setTextSize(RoomPositionConstant.newtip_textSize);

                canvas.drawBitmap(img, left, top, paint);
                canvas.drawText(text, RoomPositionConstant.down_offerX + left, top + RoomPositionConstant.down_offerY, paint);
            }
            UserSelf.getInstance().setstateCardCount(UserSelf.getInstance().getstateCardCount() + 1);
        }

    }

}
