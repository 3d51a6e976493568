/*
 * Holds one decoded GIF frame's bitmap and delay, linked to the following frame.
 */
package com.lanveria.lordland.chat;

import android.graphics.Bitmap;

public class GifFrame {
	//构造方法 ，初始化图片和时间
    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame;
}
