/*
 * Shows a seat's chat text in a speech bubble and reads that seat's current text from RoomInfo on
 * every frame. Text that fits the bubble's inner width is drawn still for 6 seconds. Wider text
 * scrolls left along a Path spanning that width until it has fully passed. A different non-empty
 * message restarts the timer and the scroll. When it finishes, the animation clears the seat's
 * chat in RoomInfo and sets delete.
 */
package com.lanveria.lordland.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ConfigUtil;

/**
 * 聊天动画
 * 
 */
public class ChatAnimation extends Animation {
    /**
     * Milliseconds that text which fits stays on screen, and also the time the scroll takes to
     * move by one inner width.
     */
    private final long            BGWIDTHT = 6000;
    private int[]                 drawables = new int[] {
            R.drawable.chat_bg_0, R.drawable.chat_bg_1, R.drawable.chat_bg_2
                                            };

    /** X */
    private int                   x;
    /** Y */
    private int                   y;

    /** Rect */
    private Rect                  rect;
    /** 聊天内容 */
    private String                msg;
    /** 席位 */
    private int                   seatid;

    /** 开始时间 */
    private long                  timestart;
    /** Path */
    private Path                  path;
    /** 总长度 */
    private long                  totallength;
    /** 背景中文本区域的宽度 */
    private long                  bgwidth;
    /** 背景图高度 */
    private long                  bgheight;
    /** 文本y坐标 */
    private int                   texty;

    private long                  padwidth = ConfigUtil.getX(14);
    
    private long                  timeafter;

    /**
     * seatid both picks the bubble position and indexes drawables, so it must be 0, 1 or 2; any
     * other value leaves x and y at 0.
     */
    public ChatAnimation(int seatid) {

        msg = RoomInfo.getInstance().getChat(seatid);
        this.seatid = seatid;
        switch (seatid) {
        case 0:
            x = RoomPositionConstant.chat_message_x_right;
            y = RoomPositionConstant.chat_message_y_top;
            break;
        case 1:
            x = RoomPositionConstant.chat_message_x_left;
            y = RoomPositionConstant.chat_message_y_top;
            break;
        case 2:
            x = RoomPositionConstant.chat_message_x_left;
            y = RoomPositionConstant.chat_message_y_bottom;
            break;
        }

        rect = new Rect();
        rect.set(x, y, x + ConfigUtil.getX(229), y + ConfigUtil.getY(50));

        // The inner text width is the bubble width minus the padding on both sides; text wider
        // than this scrolls.
        bgwidth = rect.width() - padwidth * 2;
        bgheight = rect.height();
        Paint paint = CVPool.getPaint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(ConfigUtil.getY(20));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        // Baseline that centres one line of text vertically in the bubble, raised by a third of
        // the text size.
        texty = (int) (y + (bgheight - textHeight) / 2 + textHeight
                    - ConfigUtil.getY(20) / 3);
        totallength = (long) paint.measureText(msg);

        // 文本超出背景宽度时沿路径滚动显示
        if (totallength > bgwidth) {
            path = new Path();
            path.moveTo(x + padwidth, texty);

            path.lineTo(x + bgwidth + padwidth, texty);
        } else {
            path = null;
        }

        timestart = System.currentTimeMillis();
        timeafter = System.currentTimeMillis();
    }

    @Override
    public void exec(Canvas canvas, long sleep) {

        timeafter = System.currentTimeMillis();

        Bitmap bg = LanveriaApp.getApplication().getBmpPool()
                  .getBitmap(drawables[seatid], null);

        // Color and size are set again before drawing, because the paint comes from CVPool rather
        // than from this object.
        Paint paint = CVPool.getPaint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(ConfigUtil.getY(20));

        canvas.drawBitmap(bg, null, rect, null);
        String temchat = RoomInfo.getInstance().getChat(seatid);
        // On a new message this call draws only the background, and the text appears from the next
        // call. An empty string keeps the old message.
        if (temchat.equals(msg) == false && temchat.equals("") == false) { // 收到新的聊天内容，重新开始计时

            msg = temchat;
            timestart = System.currentTimeMillis();
            totallength = (long) paint.measureText(msg);

            if (totallength > bgwidth) {
                path = new Path();
                path.moveTo(x + padwidth, texty);
                path.lineTo(x + bgwidth + padwidth, texty);
            } else {
                path = null;
            }

        } else if (path == null) { 

            canvas.drawText(msg, x + padwidth, texty, paint);
            if (timeafter - timestart > BGWIDTHT) {
                RoomInfo.getInstance().setChat(seatid, "");
                delete = true;
            }
        } else {
            // 文本向左滚动的偏移量
            long step = -bgwidth * (timeafter - timestart) / BGWIDTHT; 

            // step uses long integer arithmetic. For example, bgwidth 200 at 3000 ms gives -100,
            // and text 300 px wide ends once step reaches -300, at 9000 ms.
            canvas.drawTextOnPath(msg, path, step, 0, paint);

            // 文本完全滚出后结束动画
            if (step <= -totallength) { 
                RoomInfo.getInstance().setChat(seatid, "");
                delete = true;
                path = null;

            }
        }
    }
}
