/*
 * Plays a 15-frame paired-card effect. Each exec call adds the clamped interval to statetime, and
 * getCurrentBitmap turns the total into a frame index. That frame is drawn over a separate line
 * bitmap that shifts with the index. Both bitmaps come from the animation bitmap pool, and the
 * animation marks itself for deletion when the index reaches 14.
 */
package com.lanveria.lordland.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;

/**
 * 连对动画类
 * 
 */

public class LianduiAnimation extends Animation {

    private int             index;

    private final int       textures[] = new int[] {

            R.drawable.animte_double01, R.drawable.animte_double02,
            R.drawable.animte_double03, R.drawable.animte_double04,
            R.drawable.animte_double05, R.drawable.animte_double06,
            R.drawable.animte_double07, R.drawable.animte_double08,
            R.drawable.animte_double09, R.drawable.animte_double10,
            R.drawable.animte_double11, R.drawable.animte_double12,
            R.drawable.animte_double13, R.drawable.animte_double14,
            R.drawable.animte_double15 };

    private final int       line       = R.drawable.animte_double_line;

    /** 窗口宽度 */
    private final int       textureBmpWindth     = RoomPositionConstant.LtextureBmpWindth;

    /** 窗口高度 */
    private final int       textureBmpHeight     = RoomPositionConstant.LtextureBmpHeight;
    
    private final int       lineBmpWindth     = RoomPositionConstant.LlineBmpWindth;
    
    private final int       lineBmpHeight     = RoomPositionConstant.LlineBmpHeight;

    /** 窗口x */
    private final int       x          = RoomPositionConstant.screenWidth / 2
                                             - textureBmpWindth / 2;

    /** 窗口y */
    private final int       y          = RoomPositionConstant.screenHeight / 2
                                             - textureBmpHeight / 2;
    /** 间隔时间 */
    float                   statetime  = 0;

    private Rect            rect1     = new Rect();
    private Rect            rect2      = new Rect();

    public LianduiAnimation() {
        // x and y centre the unscaled texture, but the rectangle is 1.5 times that size, so it
        // grows right and down from that point rather than staying centred.
        rect1.set(x, y, (int) (x + textureBmpWindth * 1.5),
                  (int) (y + textureBmpHeight * 1.5));
    }


    @Override
    public void exec(Canvas canvas, long sleep) {
        super.exec(canvas, sleep);
        statetime += this.sleep;
        index = getCurrentBitmap(statetime, textures);

        BitmapPool bpool = LanveriaApp.getApplication().getAnimationBmpPool();
        Bitmap textureBmp = bpool.getBitmap(textures[index], 0, 0);
        Bitmap lineBmp = bpool
                  .getBitmap(R.drawable.animte_double_line, 0, 0);
        // If either bitmap is missing nothing is drawn, but the index still advances and the
        // animation still ends.
        if (null == lineBmp || null == textureBmp) {
        } else {
            
            // The line moves one pixel right and one pixel up per frame index, so at index 10 it
            // sits 10 px right of and 10 px above its position at index 0. The bottom edge uses
            // the loaded bitmap's own height, while the top edge uses lineBmpHeight.
            rect2.set(RoomPositionConstant.screenWidth / 2 - lineBmpWindth
                               / 2 + index, RoomPositionConstant.screenHeight
                              / 2 - lineBmpHeight / 2 - index,
                      (int) (RoomPositionConstant.screenWidth / 2 - lineBmpWindth
                          / 2 + index + lineBmpWindth * 1.5),
                      (int) (RoomPositionConstant.screenHeight / 2 - lineBmp
                                 .getHeight() / 2 - index + lineBmpHeight * 1.5));
            // The line is drawn first, so the frame texture lies on top of it.
            canvas.drawBitmap(lineBmp, null, rect2, null);
            canvas.drawBitmap(textureBmp, null, rect1, null);
            

        }
        if (index == 14) {
            index = 0;
            delete = true;
        }
    }
}
