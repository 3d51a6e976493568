/*
 * Draws the device's current hour and minute as digit bitmaps around a separator image. Each
 * drawSelf first refreshes the time through getTime. It then draws the view's own texture as the
 * separator at positionX, hour digits shifted left by timergap, and minute digits shifted right by
 * a screen-scaled offset. genDigitBitmap's result length picks the one- or two-image layout for
 * each part.
 */
package com.lanveria.lordland.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.Time;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIView;
import com.lanveria.lordland.util.DigitBitmapUtil;

/** 时间显示 */
public class Timer extends UIView {

    /**
     * Refreshed on every draw by getTime.
     */
    public int hour;
    public int minute;
    
    /**
     * Reused for each read so no Time object is allocated per frame.
     */
    private Time t=new Time();

    public Timer(int texture, int positionX, int positionY, int windth,
            int heigth) {
        super(texture, positionX, positionY, windth, heigth);
    }
    
    @Override
    public void drawSelf(Canvas canvas) {
        getTime();
        Bitmap baseChip0;
        Bitmap baseChip1;
        
        BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
        // The view's own texture serves as the separator between hour and minute.
        Bitmap time_spliter = bpool.getBitmap(texture, RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
        if(time_spliter != null) {
            canvas.drawBitmap(time_spliter, positionX, positionY, null);
        }
        //转化hour为数组
        int[] textures = DigitBitmapUtil.genDigitBitmap(hour, 3);
        // Two hour images start timergap left of the separator, with the second image
        // basechipDigSpace further right.
        if (textures != null) {
            if (textures.length == 2) {
                baseChip0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                baseChip1 = bpool.getBitmap(textures[1], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                if (baseChip0 != null && baseChip1 != null) {
                    canvas.drawBitmap(baseChip0, positionX - RoomPositionConstant.timergap, positionY, null);
                    canvas.drawBitmap(baseChip1, positionX - RoomPositionConstant.timergap + RoomPositionConstant.basechipDigSpace, positionY, null);
                }
            } else if (textures.length == 1) {
                // A single hour image is drawn at positionX itself, not shifted left.
                baseChip0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                if (baseChip0 != null) {
                    canvas.drawBitmap(baseChip0, positionX, positionY, null);
                }
            }
        }
        //转化minute为数组
        textures = DigitBitmapUtil.genDigitBitmap(minute, 3);
        // Two minute images start a screen-scaled offset to the right of positionX.
        if (textures != null) {
            if (textures.length == 2) {
                baseChip0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                baseChip1 = bpool.getBitmap(textures[1], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                if (baseChip0 != null && baseChip1 != null) {
                    canvas.drawBitmap(baseChip0, positionX + RoomPositionConstant.getMutiScreen(R.dimen.layx10), positionY, null);
                    canvas.drawBitmap(baseChip1, positionX + RoomPositionConstant.getMutiScreen(R.dimen.layx10) + RoomPositionConstant.basechipDigSpace, positionY, null);
                }
            } else if (textures.length == 1) {
                // A single minute image is also drawn at positionX, with no offset.
                baseChip0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                if (baseChip0 != null) {
                    canvas.drawBitmap(baseChip0, positionX, positionY, null);
                }
            }
        }
    }
    
    /**
     * Uses local wall-clock time: hour is 0-23 and minute is 0-59; for example, 9:05 gives hour 9
     * and minute 5.
     */
    public void getTime(){ 
        t.setToNow(); // 取得系統時間。
        hour = t.hour; //取系統的時
        minute = t.minute; //取系統的分鐘
    }

}
