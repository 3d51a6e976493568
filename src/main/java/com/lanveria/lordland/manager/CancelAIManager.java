/*
 * Shows a cancel-hosting button only while the local player is AI-hosted, which means the user at
 * client seat 2 exists and reports isAi. The constructor builds the button and its click listener,
 * then registers this object with the activity's input controller. Each frame, drawSelf looks the
 * user up again, so the button appears and disappears as hosting changes. onClick and the listener
 * check that same condition again. A press plays a sound, and the release asks the room sender to
 * turn AI off with SendRequestAI(0).
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;

public class CancelAIManager implements IDrawable, IClickable {
    /**
     * Created once in the constructor; its listener runs when the button's own onClick matches a
     * touch.
     */
    private UIButton2 hosting_cancle;
    private GameBaseActivity gameActivity;

    public CancelAIManager(GameBaseActivity ga) {
        gameActivity = ga;
        hosting_cancle = new UIButton2(R.drawable.table_hosting_cancle_button, 0, RoomPositionConstant.host_cancel_excursion_X, RoomPositionConstant.host_cancel_excursion_Y, RoomPositionConstant.host_cancelwidth, RoomPositionConstant.host_cancelheight);
        hosting_cancle.setOnCLickListener(new IEventListener() {
            @Override
            public void onCLick(MotionEvent e) {
                Log.i("host cancle");
                // Looked up at click time rather than cached, so the listener follows whoever now
                // holds seat 2.
                User u = gameActivity.mGameManager.seatManager.getUserByClientUserId(2);
                boolean flag = false;
                boolean isAi = false;
                if (u != null) {
                    flag = true;
                    // isAi is read under the user's lock, the same way drawSelf and onClick read
                    // it.
                    synchronized (u) {
                        isAi = u.isAi();
                    }
                }
                if (flag && isAi) {
                    // Only ACTION_UP sends the request, so one tap plays one sound and sends one
                    // request.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        SoundManager.play("audio_button_click");
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        gameActivity.getRoomSender().SendRequestAI(0);
                    }
                }
            }
        });
        // Registration happens last, after the button and listener exist, so dispatched clicks
        // reach a built button.
        gameActivity.mInputController.registUI(this);
    }

    @Override
    public boolean onClick(MotionEvent e, int x, int y) {
        // Returns true only when the button was hit and the player is still AI-hosted, so touches
        // are not consumed while the button is hidden.
        if (hosting_cancle.onClick(e, x, y)) {
            User user = gameActivity.mGameManager.seatManager.getUserByClientUserId(2);
            boolean flag = false;
            boolean isAi = false;
            if (user != null) {
                flag = true;
                synchronized (user) {
                    isAi = user.isAi();
                }
            }
            if (flag && isAi) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void drawSelf(Canvas canvas) {
        User u = gameActivity.mGameManager.seatManager.getUserByClientUserId(2);
        boolean flag = false;
        boolean isAi = false;
        if (u != null) {
            flag = true;
            synchronized (u) {
                isAi = u.isAi();
            }
        }
        // Nothing is drawn when seat 2 is empty or not hosted.
        if (flag && isAi)
            hosting_cancle.drawSelf(canvas);
    }
}
