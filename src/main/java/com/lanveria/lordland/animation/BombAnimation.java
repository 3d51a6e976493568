/*
 * Plays a 15-frame explosion in a fixed rectangle centred on the screen and marks itself for
 * deletion after the last frame. Each exec call runs the base exec, which keeps the interval but
 * raises it to at least 15 ms. The interval is added to statetime, and getCurrentBitmap turns that
 * total into an index into textures.
 */
package com.lanveria.lordland.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;

/**
 * 炸弹动画类
 * 
 */

public class BombAnimation extends Animation {
    /**
     * Frame index chosen by the latest exec call; 14 is the last entry of the 15-element textures
     * array.
     */
    private int             index;

    /** 纹理数组 */
    private final int       textures[] = new int[] {

            R.drawable.animte_bomb01, R.drawable.animte_bomb02,
            R.drawable.animte_bomb03, R.drawable.animte_bomb04,
            R.drawable.animte_bomb05, R.drawable.animte_bomb06,
            R.drawable.animte_bomb07, R.drawable.animte_bomb08,
            R.drawable.animte_bomb09, R.drawable.animte_bomb10,
            R.drawable.animte_bomb11, R.drawable.animte_bomb12,
            R.drawable.animte_bomb13, R.drawable.animte_bomb14,
            R.drawable.animte_bomb15 };

    /** 窗口宽度 */
    private final int       windth     = RoomPositionConstant.bombWindth;

    /** 窗口高度 */
    private final int       height     = RoomPositionConstant.bombHeight;

    /** 窗口x */
    private final int       x          = RoomPositionConstant.screenWidth / 2
                                             - windth / 2;

    /** 窗口y */
    private final int       y          = RoomPositionConstant.screenHeight / 2
                                             - height / 2;

    /** 间隔时间 */
    float                   statetime  = 0;

    private Rect            srcRect    = new Rect();

    public BombAnimation() {
        // The rectangle depends only on constants, so it is set once here and reused on every
        // frame.
        srcRect.set(x, y, x + windth, y + height);
    }

    /**
     * 执行动画动作
     * 
     * @param canvas
     *            游戏画布
     * @param sleep
     *            间隔时长
     */
    @Override
    public void exec(Canvas canvas, long sleep) {
        super.exec(canvas, sleep);
        statetime += this.sleep;
        Log.i("休眠时间：" + this.sleep);
        // With the base frameDuration of 30 ms the index is statetime / 30, capped at 14. For
        // example, 22 calls of 20 ms give 440 ms, and 440 / 30 = 14, the last frame.
        index = getCurrentBitmap(statetime, textures);

        BitmapPool bpool = LanveriaApp.getApplication().getAnimationBmpPool();
        Bitmap texture = bpool.getBitmap(textures[index], 0, 0);
        // A missing bitmap only skips drawing for this call; statetime still grows, so the
        // animation still ends on time.
        if (null == texture) {
        } else {
            canvas.drawBitmap(texture, null, srcRect, null);

        }
        // The last frame is drawn once before delete is set.
        if (index == 14) {
            index = 0;
            delete = true;
        }
    }

}
