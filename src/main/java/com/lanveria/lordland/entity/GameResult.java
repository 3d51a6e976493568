/*
 * Holds the outcome of a finished hand: its scoring fields, the winner type and the last hands of
 * the other two players. addCard supplies those hands, and drawSelf draws them only while UserSelf
 * reports the game is over. Each card is drawn through drawCard, which takes a cached bitmap and
 * reuses one shared Rect. updateStandings reads the type of the user at client id 2 and compares
 * it with winnerType, which may fire the activity's task hooks. It then maps the pair to one of
 * four outcome codes and increments win or loss counters on PhpInfo and on the seat's User.
 */
package com.lanveria.lordland.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.util.ConfigUtil;

import java.util.ArrayList;

/** 游戏结果 */
public class GameResult implements IDrawable {
    /**
     * Outcome codes pairing the user's role with the result; only updateStandings produces and
     * consumes them.
     */
    public static final int LandLordLoss = 1; //地主输了
    public static final int LandLordWin = 2;  //地主赢了
    public static final int FarmerLoss = 3;   //农民输了
    public static final int FarmerWin = 4;    //农民赢了

    /** 基础分 */
    public int basechip;

    /** 叫牌分数 */
    public int callScore;

    /** 总倍数 */
    public int totalMultiple;

    /** 炸弹个数 */
    public int bombCount;

    /** 春天 */
    public int springCount;

    /** 赢家 */
    public int winnerType;

    /** 其他两位玩家最后的手牌 */
    private ArrayList<Card>[] handCard;

    /**
     * Used to reach the seat manager and the taskwin and taskloss hooks.
     */
    private GameBaseActivity gameActivity;

    /**
     * Starts with two empty lists so drawSelf and clearCard work before any addCard call; it also
     * calls RoomInfo.initUserArray as a side effect.
     */
    public GameResult(GameBaseActivity activity) {
        handCard = new ArrayList[2];
        handCard[0] = new ArrayList<Card>(20);
        handCard[1] = new ArrayList<Card>(20);
        RoomInfo.getInstance().initUserArray();
        this.gameActivity = activity;
    }

    /**
     * Both arguments must be non-null because the log calls size() on them.
     */
    public void addCard(ArrayList<Card> card1, ArrayList<Card> card2) {
        Log.i("游戏结束，其他玩家最后手牌数量：" + card1.size() + ","
                + card2.size());
        // Keeps the caller's lists by reference, not copies, so a later clearCard also empties the
        // caller's lists.
        handCard[0] = card1;
        handCard[1] = card2;
    }

    /**
     * Empties whichever lists are currently held, in place.
     */
    public void clearCard() {
        handCard[0].clear();
        handCard[1].clear();
    }

    /**
     * 将一张牌绑定渲染到自已，单张牌渲染
     * 
     * @param canvas
     * @param isTouch
     * @param isUp
     *            为true时使用upPositionY作为纵坐标
     */
    public void drawCard(Canvas canvas, boolean isTouch, boolean isUp,
            int[] texture, float upPositionY, float positionY,
            float positionX, int cardWidth, int cardHeight) {

        // The bitmap is always requested at the fixed scaled size 86x117, whatever cardWidth and
        // cardHeight are; it is then stretched into the rect.
        BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
        Bitmap cardBmp = bpool.getBitmapWithCache(texture, ConfigUtil.getX(86),
                ConfigUtil.getY(117));
        // When the card is raised, upPositionY replaces positionY as the top edge.
        float tempPositionY = isUp ? upPositionY : positionY;

        if (cardBmp != null) {
            // The shared rect is rebuilt only when position or size changed, which avoids
            // resetting it on every frame.
            if (this.rect.left != positionX
                    || this.rect.width() != cardWidth
                    || this.rect.top != tempPositionY
                    || this.rect.height() != cardHeight) {
                this.rect.set((int) positionX, (int) tempPositionY,
                        (int) (positionX + cardWidth),
                        (int) (tempPositionY + cardHeight));
            }
            // A null source rect draws the whole bitmap scaled into the target rect.
            canvas.drawBitmap(cardBmp, null, this.rect, null);
        }
    }

    // 复用目的矩形
    private Rect rect = new Rect();

    /**
     * Draws both remaining hands face-up, only after the game ends; cards that are null are
     * skipped.
     */
    @Override
    public void drawSelf(Canvas canvas) {
        if (UserSelf.getInstance().isOver) {
            if (handCard[0] != null && handCard[0].size() > 0) {
                for (int i = 0; i < handCard[0].size(); i++) {
                    Card card = handCard[0].get(i);
                    if (null != card) {
                        this.drawCard(canvas, false, card.isUp(),
                                card.texture, card.upPositionY,
                                card.positionY, card.positionX,
                                card.cardWidth, card.cardHeight);
                    }
                }
            }

            if (handCard[1] != null && handCard[1].size() > 0) {
                int size = handCard[1].size();
                for (int i = 0; i < size; i++) {
                    Card card = handCard[1].get(i);
                    if (null != card) {
                        this.drawCard(canvas, false, card.isUp(),
                                card.texture, card.upPositionY,
                                card.positionY, card.positionX,
                                card.cardWidth, card.cardHeight);
                    }
                }
            }
        }
    }

    /** 更新战绩 */
    public void updateStandings() {
        Log.i(this, "gameResult.updateStandings更新戰績");
        int type;
        // Without a user at client id 2, nothing is recorded and no task hook fires.
        User user = gameActivity.mGameManager.seatManager
                .getUserByClientUserId(2);
        if (null == user) {
            return;
        }
        // Reads the type under the user's lock, the same lock the counter updates use.
        synchronized (user) {
            type = user.getType();
        }
        // Task hooks fire only when RoomData.isRoomInside is 1; they compare the user's type
        // directly with winnerType.
        if (RoomData.isRoomInside == 1) {
            if (type == winnerType) {
                gameActivity.taskwin();
            } else {
                gameActivity.taskloss();
            }
        }
        Log.i(this, "胜方：" + winnerType);
        Log.i(this, "自己：" + type);

        // Type 1 is treated as landlord. Example: winnerType 1 and type 1 gives LandLordWin;
        // winnerType 2 and type 2 gives FarmerWin; winnerType 2 and type 1 gives LandLordLoss.
        if (winnerType == 1) {
            if (type == 1) {
                type = LandLordWin;
            } else {
                type = FarmerLoss;
            }
        } else {
            if (type == 1) {
                type = LandLordLoss;
            } else {
                type = FarmerWin;
            }
        }
        // Both loss codes go to loseTimesIncrease and both win codes go to winTimesIncrease.
        switch (type) {
        case LandLordLoss:
            loseTimesIncrease();
            break;
        case LandLordWin:
            winTimesIncrease();
            break;
        case FarmerLoss:
            loseTimesIncrease();
            break;
        case FarmerWin:
            winTimesIncrease();
            break;
        }
    }

    /** 胜利次数加1 */
    private void winTimesIncrease() {
        // The PhpInfo total changes only when isRoomInside is 1.
        if (RoomData.isRoomInside == 1) {
            PhpInfo.getInstance().wintimes++;
        }
        // This counter is looked up by PhpInfo.mid, not by the client id used in updateStandings;
        // if that user is missing, the per-seat count is skipped.
        User user = gameActivity.mGameManager.seatManager
                .getUserByUserId(PhpInfo.getInstance().mid);
        if (null == user) {
            return;
        }
        // The per-seat count is bumped unless isRoomInside is 2; the read, increment and write
        // happen under the user's lock so they are not interleaved.
        if (RoomData.isRoomInside != 2) {
            synchronized (user) {
                int wintimes = user.getWintimes() + 1;
                user.setWintimes(wintimes);
            }
        }
    }

    /** 失败次数加1 */
    private void loseTimesIncrease() {
        // Mirrors winTimesIncrease: PhpInfo.losetimes changes only when isRoomInside is 1.
        if (RoomData.isRoomInside == 1) {
            PhpInfo.getInstance().losetimes++;
        }
        User user = gameActivity.mGameManager.seatManager
                .getUserByUserId(PhpInfo.getInstance().mid);
        if (null == user) {
            return;
        }
        // The seat user's loss count is updated unless isRoomInside is 2, under the user's lock.
        if (RoomData.isRoomInside != 2) {
            synchronized (user) {
                int losetimes = user.getLosetimes() + 1;
                user.setLosetimes(losetimes);
            }
        }
    }

}
