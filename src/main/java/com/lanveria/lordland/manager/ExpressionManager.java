/*
 * Shows animated chat expressions for the three seats and sends the local player's choice. The
 * constructor places one GifView per seat: seat 0 sits left of its seat position, seat 1 sits
 * right of it, and seat 2 (the player) uses fixed coordinates. A local choice is mapped to a
 * server id and sent either to the room server or to the offline server. Incoming expressions are
 * mapped back to local ids and queued on the sender's GifView, with a cap on the total queued
 * across all seats.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;

import com.lanveria.lordland.chat.ExpressionConstants;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.GifView;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.util.ConfigUtil;

public class ExpressionManager {
    private GifView[] gifView;
    private GameBaseActivity gameActivity;
    public static boolean isClickAbled = true;

    public ExpressionManager(GameBaseActivity ga) {
        gameActivity = ga;
        gifView = new GifView[3];
        for (int i = 0; i < 3; i++) {
            int x = 0;
            int y = 0;
            switch (i) {
                case 0:
                    // Seat 0's expression is shifted 110 scaled units to the left of the seat.
                    // Seat 1's is shifted 50 to the right.
                    x = RoomPositionConstant.getSeatPositionX(i) - ConfigUtil.getX(110);
                    y = RoomPositionConstant.getSeatPositionY(i);
                    break;
                case 1:
                    x = RoomPositionConstant.getSeatPositionX(i) + ConfigUtil.getX(50);
                    y = RoomPositionConstant.getSeatPositionY(i);
                    break;
                case 2://自己
                    x = RoomPositionConstant.gif_me_x;
                    y = RoomPositionConstant.gif_me_y;
                    break;
                default:
                    break;
            }
            gifView[i] = new GifView(x, y);
        }
    }

    public void processLocalGifExpression(int gid) {
        Log.i("local taln gif" + gid);
        int gif_id = ExpressionConstants.changeLocalGifIdToServer(gid);
        // A negative mapped id means no server equivalent, so nothing is sent.
        if (gif_id >= 0) {
            Log.i("local -> remote taln gif:" + gif_id);
            // Mode 1 is the online room. In any other mode, the face goes to the offline server as
            // seat 2, if one exists.
            if (RoomData.isRoomInside == 1) {
                gameActivity.getRoomSender().SendFace(gif_id);
            } else {
                if (gameActivity.offlineserver != null) {
                    gameActivity.offlineserver.ProcessUserSendFace(2, gif_id);
                }
            }
        }
    }

    public void processRemoteGifExpression(int type, int clientSeatId) {
        // The limit is checked before adding. At 6 queued the call still adds a seventh, and at 7
        // it drops the expression.
        if (getAllBuffGifCount() <= 6) {
            int gid = ExpressionConstants.changeServerGifIdToLocal(type);
            // Seat ids outside 0 to 2 are logged and dropped, since the array holds only three
            // views.
            if (clientSeatId >= 0 && clientSeatId <= 2) {
                gifView[clientSeatId].addView(gid);
            } else {
                Log.e(this, "得到了一个错误的表情seatId" + clientSeatId);
            }
        }
    }

    public int getAllBuffGifCount() {
        int i = 0;
        try {
            // Any exception, including a missing view, leaves the total at 0. A caller then treats
            // the queue as empty.
            int sum = gifView[0].getBuffGifCount() + gifView[1].getBuffGifCount();
            i = gifView[2].getBuffGifCount() + sum;
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        return i;
    }

    public int getSelfBuffGifCount() {
        return gifView[2].getBuffGifCount();
    }

    public void clearAll() {
        for (GifView v : gifView) {
            if (v != null) {
                v.clearAll();
            }
        }
    }

    /**
     * Unlike clearAll, this loop has no null check, so the constructor must have filled all three
     * slots.
     */
    public void drawSelf(Canvas canvas) {
        for (GifView gif : gifView) {
            gif.drawSelf(canvas);
        }
    }
}
