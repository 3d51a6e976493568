/*
 * Holds the running animations and steps them once per frame under a lock on syncAnimationList.
 * reset flags animations for deletion, and the next drawSelf removes them; additions are accepted
 * only between onResume and onPause.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;

import com.lanveria.lordland.animation.Animation;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;

import java.util.ArrayList;
import java.util.List;

public class AnimationManager {
    private List<Animation> animationList = new ArrayList<Animation>();
    private boolean running = false;

    private Byte[] syncAnimationList = new Byte[0];

    public void drawSelf(Canvas canvas, long advancedTime) {
        synchronized (syncAnimationList) {
            int size = animationList.size();
            if (size > 0) {

                // Walks from the end, so removing an entry leaves the indices still to visit
                // unchanged; while RoomData.roomRunning is false, each live animation gets
                // finalExc instead of a timed exec.
                for (int i = size - 1; i >= 0; i--) {
                    Animation animation = animationList.get(i);
                    if (animation.delete) {
                        animationList.remove(animation);
                    } else {

                        if (RoomData.roomRunning) {
                            animation.exec(canvas, advancedTime);
                        } else {
                            animation.finalExc();
                        }

                    }
                }
            }
        }
    }

    public void onPause() {
        running = false;
    }

    public void onResume() {
        running = true;
    }

    /**
     * running starts false, so animations added before the first onResume, or after onPause, are
     * dropped.
     */
    public void addAnimation(Animation animation) {
        if (running) {
            synchronized (syncAnimationList) {
                Log.i("AnimationManager add");
                animationList.add(animation);
            }
        }
    }

    /**
     * Only flags entries; drawSelf does the removal on its next pass.
     */
    public void reset() {
        synchronized (syncAnimationList) {
            int size = animationList.size();
            for (int i = size - 1; i >= 0; i--) {
                Animation a = animationList.get(i);
                a.delete = true;
            }
        }
    }

    public boolean isNull() {
        return animationList.size() == 0;
    }
}
