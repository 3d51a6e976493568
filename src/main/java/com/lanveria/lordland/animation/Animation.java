package com.lanveria.lordland.animation;

import android.graphics.Canvas;

/**
 * 动画抽象类
 * 
 */
public abstract class Animation {

    /** 时间长度 */
    public long  sleep;

    /** 是否删除 */
    public boolean delete        = false;

    /** 帧持续时间 */
    public float             frameDuration = 30f;

    /**
     * 执行动画动作
     * 
     * @param canvas
     *            游戏画布
     * @param sleep
     *            间隔时长
     */
    public void exec(Canvas canvas, long sleep) {
        this.sleep = sleep;
        // The interval is raised to at least 15 ms, so an animation still moves forward when the
        // caller passes 0 or a very short interval.
        if (this.sleep < 15) {
            this.sleep = 15;
        }
    }

    /**
     * 通过statetime获取生成动画的纹理数组中的当前纹理下标
     * 
     * @param statetime
     *            累计时间
     * @param textures
     *            纹理数组
     */
    public int getCurrentBitmap(float statetime, int[] textures) {
        // For example, a statetime of 95 with a frameDuration of 30 gives frame 3. The min keeps
        // the index on the last texture once time passes the end of the array.
        int frameNumber = (int) (statetime / frameDuration);
        return Math.min(textures.length - 1, frameNumber);
    }
    
    public void finalExc() {
        
    }
}
