/*
 * Draws the room's base chip value, RoomData.baseChip, as a row of digit bitmaps from the shared
 * bitmap pool. Digit texture ids come from DigitBitmapUtil.genDigitBitmap. Each digit is placed
 * basechipDigSpace to the right of the previous one. Nothing is drawn when the value is zero or
 * negative.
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

public class BaseChip extends UIView {

	public BaseChip(int texture, int positionX, int positionY, int windth,
			int heigth) {
		super(texture, positionX, positionY, windth, heigth);
	}

	@Override
	public void drawSelf(Canvas canvas) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		if (RoomData.baseChip > 0) {

			// Each returned id is one digit's texture, and the array length is the digit count
			// handled by the branches below.
			int[] textures = DigitBitmapUtil.genDigitBitmap(RoomData.baseChip, 2);
			if (textures != null) {
				if (textures.length == 3) { // 三位数
					Bitmap baseChip0 = bpool.getBitmap(textures[0],
							RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
					Bitmap baseChip1 = bpool.getBitmap(textures[1],
							RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
					Bitmap baseChip2 = bpool.getBitmap(textures[2],
							RoomPositionConstant.digitWindth, RoomPositionConstant.digitheight);
					// For two or three digits the whole number is skipped if any bitmap is
					// missing, so a partial number is never shown.
					if(baseChip0!=null &&baseChip1!=null && baseChip2!=null){
					canvas.drawBitmap(baseChip0, positionX, positionY, null);
					// Digit i sits at positionX + basechipDigSpace * i; with a spacing of 20,
					// three digits land at x, x+20 and x+40.
					canvas.drawBitmap(baseChip1, positionX+RoomPositionConstant.basechipDigSpace, positionY, null);
					canvas.drawBitmap(baseChip2, positionX+RoomPositionConstant.basechipDigSpace*2, positionY, null);
					}
				} else if (textures.length == 2) { // 两位数
					Bitmap baseChip0 = bpool.getBitmap(textures[0],
							RoomPositionConstant.digitWindth,  RoomPositionConstant.digitheight);
					Bitmap baseChip1 = bpool.getBitmap(textures[1],
							RoomPositionConstant.digitWindth,  RoomPositionConstant.digitheight);
					if(baseChip0!=null &&baseChip1!=null ){
					canvas.drawBitmap(baseChip0, positionX, positionY, null);
					canvas.drawBitmap(baseChip1, positionX+RoomPositionConstant.basechipDigSpace, positionY, null);
					}
				}else if (textures.length == 4) {
					// Unlike the two- and three-digit cases, four digits are drawn one by one, and
					// any digit whose bitmap is missing is left out.
					for (int i = 0; i < 4; i++) {
						int id = textures[i];
						Bitmap bmp = bpool.getBitmap(id,
								RoomPositionConstant.digitWindth,RoomPositionConstant.digitheight);
						if (bmp != null) {
							canvas.drawBitmap(bmp,
									positionX +RoomPositionConstant.basechipDigSpace*i, positionY, null);
						}
					}
				} else {
						// Any other length, including one digit, draws only the first texture at
						// the base position.
						Bitmap baseChip0 = bpool.getBitmap(textures[0],
								RoomPositionConstant.digitWindth,  RoomPositionConstant.digitheight);
						if(baseChip0 != null)
						canvas.drawBitmap(baseChip0, positionX, positionY,null);
				}
			}
		}

	}


}
