/*
 * Hands out one shared, lazily created instance of each of several graphics helpers, so drawing
 * code can reuse objects instead of allocating new ones. The Paint, Rect, RectF and Matrix getters
 * reset the shared object on every call, so a caller must finish with it before anyone calls the
 * same getter again. The transfer mode and color filters are built once and then returned
 * unchanged. None of the getters is synchronized.
 */
package com.lanveria.lordland.common;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class CVPool {
	private static String strEmpty = "";
	private static Paint paint = null;
	private static Color color = null;
	private static Rect rect = null;
	private static RectF rectf = null;
	private static Matrix matrix = null;
	private static PorterDuffXfermode pdmode = null;
	private static LightingColorFilter lcf = null;
	private static ColorMatrixColorFilter cmcf_gray = null;
	private static ColorMatrix cm_gray = null;
	private static ColorMatrixColorFilter cmcf_light = null;
	private static ColorMatrix cm_light = null;
	
	public static String getEmpty(){return strEmpty;};
	public static Paint getPaint(){
		if (paint == null) paint = new Paint();
		// The reset drops every setting the last caller left on the shared Paint, so each caller
		// starts from defaults.
		paint.reset();
		return paint;
	}
	
	public static Color getColor(){
		if (color == null) color = new Color();
		return color;
	}
	
	public static Rect getRect(){
		if (rect == null) rect = new Rect();
		rect.setEmpty();
		return rect;
	}
		
	public static RectF getRectF(){
		if (rectf == null) rectf = new RectF();
		rectf.setEmpty();
		return rectf;
	}
	
	public static Matrix getMatrix(){
		if (matrix == null) matrix = new Matrix();
		matrix.reset();
		return matrix;
	}
	
	public static PorterDuffXfermode getPorterDuffXfermode(){
		if (pdmode == null)
			pdmode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
		return pdmode;
	}

	public static LightingColorFilter getDarkness(){
		// Multiplies each RGB channel by 0xCC/0xFF and adds nothing, which darkens the image; for
		// example, red 255 becomes 204.
		if (lcf == null) lcf = new LightingColorFilter(0xFFCCCCCC, 0x000000);
		return lcf;
	}
	
	public static ColorMatrixColorFilter getGrayColorFilter() {
		if(cmcf_gray==null){
			cm_gray = new ColorMatrix(); 
			// A saturation of 0 maps each color to its gray level.
			cm_gray.setSaturation(0); 
			cmcf_gray=new ColorMatrixColorFilter(cm_gray); 
		}
		return cmcf_gray;
	}
	
	public static ColorMatrixColorFilter getLightColorFilter() {
		if(cmcf_light==null){
			// Keeps red, and halves green, blue and alpha. For example, an opaque white pixel
			// (255,255,255,255) becomes about (255,128,128,128), a translucent reddish tint.
			cm_light = new ColorMatrix(new float[]{
				1,0,0,0,0,
				0,0.5f,0,0,0,
				0,0,0.5f,0,0,
				0,0,0,0.5f,0
				});
			cmcf_light=new ColorMatrixColorFilter(cm_light); 
		}
		return cmcf_light;
	}
}
