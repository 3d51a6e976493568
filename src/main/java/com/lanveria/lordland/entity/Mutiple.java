/*
 * Draws the room's current multiple, RoomData.multiple, as digit bitmaps from the shared
 * BitmapPool, and hides it when the value is zero or negative. genDigitBitmap returns texture ids
 * whose count selects a layout of one, two or three images. The images are placed left to right
 * from positionX, multipleDigSpace apart.
 */
package com.lanveria.lordland.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.ui.UIView;
import com.lanveria.lordland.util.DigitBitmapUtil;

public class Mutiple extends UIView {

    public Mutiple(int texture, int positionX, int positionY, int windth,
            int heigth) {
        super(texture, positionX, positionY, windth, heigth);
    }
    
    
    @Override
    public void drawSelf(Canvas canvas) {
        // A multiple of zero or below draws nothing.
        if (RoomData.multiple <= 0)
            return;
        Bitmap multiple0;
        Bitmap multiple1;
        Bitmap multiple2;

        BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
        // The number of texture ids returned picks one of the three layouts below.
        int[] textures = DigitBitmapUtil.genDigitBitmap(RoomData.multiple, 2);
        if (textures != null) {
            // Three images at x, x+space and x+2*space. If any of them fails to load, none is
            // drawn, which avoids a partial number.
            if (textures.length == 3) {
                multiple0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                multiple1 = bpool.getBitmap(textures[1], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                multiple2 = bpool.getBitmap(textures[2], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                if (multiple1 != null && multiple0 != null && multiple2 != null) {
                    canvas.drawBitmap(multiple0, positionX, positionY, null);
                    canvas.drawBitmap(multiple1, positionX + RoomPositionConstant.multipleDigSpace, positionY, null);
                    canvas.drawBitmap(multiple2, positionX + RoomPositionConstant.multipleDigSpace * 2, positionY, null);
                }
            } else if (textures.length == 2) {
                multiple0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                multiple1 = bpool.getBitmap(textures[1], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                // Both images must load before either is drawn.
                if (multiple1 != null && multiple0 != null) {
                    canvas.drawBitmap(multiple0, positionX, positionY, null);
                    canvas.drawBitmap(multiple1, positionX + RoomPositionConstant.multipleDigSpace, positionY, null);
                }
            } else {
                // Any other length draws only the first texture at positionX.
                multiple0 = bpool.getBitmap(textures[0], RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
                if (multiple0 != null) {
                    canvas.drawBitmap(multiple0, positionX, positionY, null);
                }
            }
        }
    }

}
