/*
 * Builds scale-then-translate Matrix values in one shared static instance, reset on each call, so
 * every returned reference is the same object.
 */
package com.lanveria.lordland.util;

import android.graphics.Matrix;

public class BitmapUtil{
	public static Matrix matrix = new Matrix();
	
	public static Matrix getMatrix(float scaleW, float scaleH, float positionX, float positionY) {
		matrix.reset();
		matrix.setScale(scaleW, scaleH);
		matrix.postTranslate(positionX, positionY);
		return matrix;
	}
	public static Matrix getMatrix(float scaleW, float scaleH) {
		matrix.reset();
		matrix.setScale(scaleW, scaleH);
		return matrix;
	}
}
