/*
 * Plays a 15-frame aircraft effect. The clamped frame intervals add up in statetime,
 * getCurrentBitmap maps the total to an index, and each call draws the plane bitmap sliding left
 * beside a fixed frame texture. When the index reaches 14 the animation sets delete.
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
 * 飞机动画类
 * 
 * 
 */
public class PlanetAnimation extends Animation {

    private int index;

    /** 纹理数组 */
    private final int textures[] = new int[] {

    R.drawable.animte_aircraft02, R.drawable.animte_aircraft02,
            R.drawable.animte_aircraft03, R.drawable.animte_aircraft04,
            R.drawable.animte_aircraft05, R.drawable.animte_aircraft06,
            R.drawable.animte_aircraft07, R.drawable.animte_aircraft08,
            R.drawable.animte_aircraft09, R.drawable.animte_aircraft10,
            R.drawable.animte_aircraft11, R.drawable.animte_aircraft12,
            R.drawable.animte_aircraft13, R.drawable.animte_aircraft14,
            R.drawable.animte_aircraft15 };

    /** 间隔时间 */
    float statetime = 0;

    /** 纹理的宽度 */
    private final int textureBmpWindth = RoomPositionConstant.PtextureBmpWindth;

    /** 纹理的高度 */
    private final int textureBmpHeight = RoomPositionConstant.PtextureBmpHeight;

    /** 背景图片的宽度 */
    private final int bmpWindth = RoomPositionConstant.PbmpWindth;

    /** 背景图片的高度 */
    private final int bmpHeight = RoomPositionConstant.PbmpHeight;

    /** 窗口x */
    private final int x = RoomPositionConstant.screenWidth / 2
            - textureBmpWindth / 2 + 100;

    /** 窗口y */
    private final int y = RoomPositionConstant.screenHeight / 2
            - textureBmpHeight * 2;

    private Rect rect1 = new Rect();
    private Rect rect2 = new Rect();

    public PlanetAnimation() {

        // The frame texture is drawn at 1.2 times its configured size, anchored at x and y. Those
        // sit 100 px right of the centred position and two texture heights above the screen
        // centre.
        rect1.set(x, y, x + (int) (textureBmpWindth * 1.2), y
                + (int) (textureBmpHeight * 1.2));
    }

    @Override
    public void exec(Canvas canvas, long sleep) {
        super.exec(canvas, sleep);
        // 间隔时间
        statetime += this.sleep;

        index = getCurrentBitmap(statetime, textures);
        BitmapPool bpool = LanveriaApp.getApplication().getAnimationBmpPool();
        Bitmap textureBmp = bpool.getBitmap(textures[index], 0, 0);
        // animte_aircraft01 is the moving plane. The textures array starts with animte_aircraft02
        // twice, so frames 0 and 1 look the same.
        Bitmap bmp = bpool.getBitmap(R.drawable.animte_aircraft01, 0, 0);
        // A missing bitmap only skips drawing; the index still advances to 14.
        if (null == textureBmp || null == bmp) {
        } else {
           
            // The plane moves 20 px left per frame index, reaching 280 px left of x at index 14,
            // the last frame.
            rect2.set(x - index * 20, y, x - index * 20
                    + (int) (bmpWindth * 1.2), y + (int) (bmpHeight * 1.2));
            canvas.drawBitmap(bmp, null, rect2, null); // 更改X值，达到移动的效果
            canvas.drawBitmap(textureBmp, null, rect1, null);
        }
        if (index == 14) {

            index = 0;
            delete = true;
        }
    }
}
