/*
 * Draws the turn clock for one seat at a time. The constructor creates three clocks, one per seat
 * index 0 to 2. The static showID picks which clock drawSelf renders, and -1 or any other value
 * draws none.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;

import com.lanveria.lordland.entity.Clock;
import com.lanveria.lordland.ui.interfaces.IDrawable;

public class ClockManager implements IDrawable {
    private Clock[] clocks;
    /**
     * Static, so whichever code sets it controls every ClockManager. The starting value -1 hides
     * all clocks.
     */
    public static int showID = -1;

    public ClockManager() {
        clocks = new Clock[3];
        for (int i = 0; i < clocks.length; i++) {
            clocks[i] = new Clock(i);
        }
    }

    @Override
    public void drawSelf(Canvas canvas) {
        switch (showID) {
            case 0:
                clocks[0].drawSelf(canvas);
                break;
            case 1:
                clocks[1].drawSelf(canvas);
                break;
            case 2:
                clocks[2].drawSelf(canvas);
                break;
            default:
                break;
        }

    }
}
