/*
 * Queues GIF expressions and plays them one at a time into a fixed rectangle. addView builds a
 * GifWrapper, which opens the raw resource and starts a GifDecoder. When the decoder's callback
 * reports frameIndex -1, the wrapper closes the stream and takes the frame count and first frame;
 * until then nothing is drawn. drawSelf counts draw calls as 30 ms each to advance frames and
 * drops the head GIF after two full loops.
 */
package com.lanveria.lordland.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.lordland.chat.ExpressionConstants;
import com.lanveria.lordland.chat.GifAction;
import com.lanveria.lordland.chat.GifDecoder;
import com.lanveria.lordland.chat.GifFrame;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Gif表情 */
public class GifView {

    /**
     * The GIF being played; when set, it is always the head of giflist.
     */
    private GifWrapper currentWrapper;
    
    private Vector<GifWrapper> giflist = new Vector<GifWrapper>();
    
    /**
     * Fixed-size target rect, set once in the constructor.
     */
    private Rect rect = new Rect();
    
    public GifView(int x, int y) {
        rect.left = x;
        rect.top= y;
        rect.right = x + ExpressionConstants.GIFVIEW_WIDTH;
        rect.bottom = y + ExpressionConstants.GIFVIEW_HIGH;
    }

    public void addView(int gifid) {
        // The check allows up to four queued GIFs. Example: at size 3 one more is added, making 4;
        // at size 4 the call is ignored.
        if(giflist.size() <= 3) {
            GifWrapper gif = null;
            // A failure during construction is logged and the GIF is dropped, not queued.
            try {
                gif = new GifWrapper(gifid);
            } catch (Exception e) {
                Log.i("解析表情出错，表情资源id:"+gifid);
                e.printStackTrace();
            }
            if(gif != null) {
                giflist.add(gif);
            }
        }
    }

    /** 显示gif */
    public void drawSelf(Canvas canvas) {
        if (giflist.size() == 0 )return;
        if(currentWrapper == null) {
            currentWrapper = giflist.get(0);
        }
        // Stays blank until the decoder callback has supplied the first frame.
        if(currentWrapper.currentFrame != null) {
            canvas.drawBitmap(currentWrapper.currentFrame.image, null, rect,null );
            currentWrapper.count ++;
            // 每次绘制按30毫秒计算，达到帧延时后切换到下一帧
            if((currentWrapper.count*30) >= currentWrapper.currentFrame.delay) {
                // Example: with a delay of 100, the fourth draw makes 4*30=120 ≥ 100, so the next
                // frame is fetched and the count resets.
                currentWrapper.currentFrame = currentWrapper.decoder.next();
                currentWrapper.count = 0;
                currentWrapper.past ++;
                // Once the number of frames shown reaches frameCount, one loop has finished.
                if(currentWrapper.past >= currentWrapper.frameCount) {
                    currentWrapper.past = 0;
                    currentWrapper.playtimes ++;
                    // 播放两遍后移除
                    if(currentWrapper.playtimes >= 2) {
                        // Removes the head after its second loop; the next draw picks the new
                        // head.
                        giflist.remove(0);
                        currentWrapper = null;
                    }
                }
            }
        }
    }
    
    /**
     * Includes the GIF currently playing.
     */
    public int getBuffGifCount() {
        return giflist.size();
    }

    /**
     * 清除所有gif
     */
    public void clearAll() {
        giflist.clear();
        currentWrapper = null;
    }

    /**
     * Per-GIF decoder plus playback counters that drawSelf advances.
     */
    class GifWrapper {
        GifDecoder decoder;
        public GifWrapper(int gifid) {
            this.resId = gifid;
            in = LanveriaApp.getApplication().getResources().openRawResource(gifid);
            // Only the callback with frameIndex -1 is acted on; it releases the stream and makes
            // the GIF drawable.
            decoder = new GifDecoder(in, new GifAction(){

                @Override
                public void parseOk(boolean parseStatus, int frameIndex) {
                    if(frameIndex == -1) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                        frameCount = decoder.getFrameCount();
                        currentFrame = decoder.next();
                    }
                }
                
            });
            decoder.start();
        }
        GifFrame currentFrame;
        int count = 0;//用作切换Frame
        int frameCount = 0;//帧数量
        int past = 0;//已经显示的帧数
        /**
         * Completed loops; the GIF is removed when this reaches 2.
         */
        int playtimes = 0;
        int resId;
        InputStream in;
    }
}
