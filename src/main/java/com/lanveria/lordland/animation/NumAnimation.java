/*
 * Draws a "+N" counter at the chest position that counts linearly from 0 to targetNum over 1000 ms
 * of wall-clock time from construction. It then holds the final value until a task posted to the
 * Handler sets delete about a second later.
 */
package com.lanveria.lordland.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;

public class NumAnimation extends Animation {
    
    private final long            totalTime = 1000;
    
    private int              targetNum;
    
    private long             startTime;
    
    private long             currentTime;
    
    int                      currentNum;
    
    int                      x         = RoomPositionConstant.chestPositionX;
    int                      y         = RoomPositionConstant.chestPositionY
                                          + RoomPositionConstant.getMutiScreen(R.dimen.layy12);
    
    Handler                  handler;
    
    public NumAnimation(int targetNum) {
        this.targetNum = targetNum;
        startTime = System.currentTimeMillis();
        currentTime = System.currentTimeMillis();
        // new Handler() binds to the Looper of the constructing thread, so the constructor must
        // run on a thread that has one; the posted task runs on that thread.
        handler = new Handler();
    }
    
    @Override
    public void exec(Canvas canvas, long sleep) {
        super.exec(canvas, sleep);
        currentTime = System.currentTimeMillis();
        
        // For example, targetNum 500 at 400 ms gives 400 * 500 / 1000 = 200. The cap below stops
        // the count from passing targetNum once more than 1000 ms have elapsed.
        currentNum = (int) ((currentTime - startTime) * targetNum / totalTime);
        
        if (currentNum > targetNum) {
            currentNum = targetNum;
        }
        
        Paint paint = CVPool.getPaint();
        paint.setColor(Color.parseColor("#FFE329"));
        paint.setTextSize(RoomPositionConstant.getMutiScreen(R.dimen.layx29));
        canvas.drawText("+" + String.valueOf(currentNum), x, y, paint);
        
        if (currentTime - startTime >= totalTime) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    currentNum = 0;
                    delete = true;
                }
            }, 1000);
            
        }
    }
    
    public int getCurrentNum(float statetime) {
        
        // Frame-based count: one unit per 15 ms, capped at targetNum. For example, statetime 300
        // gives 20.
        int frameNumber = (int) (statetime / 15.0F);
        
        return Math.min(targetNum, frameNumber);
    }

}
