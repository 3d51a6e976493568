/*
 * Draws the table's played cards and handles card-area touches and play prompts. The constructor
 * registers an anonymous clickable that forwards to the NonscaleCardPositionSounter field, using
 * whatever that field holds when a click arrives. drawSelf draws this player's sent-out cards,
 * then other players' cards once the deal animation has ended, then the counter overlay. Card
 * lists live in the RoomInfo singleton. The static other_card_out_value list is replaced by each
 * init call and emptied by clearAllCards. isNoBigger drives CardPromptUtil and UserSelf's tip
 * state to decide whether anything can beat the last play.
 */
package com.lanveria.lordland.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.ConfigUtil;
import com.lanveria.lordland.util.Flurry;

import java.util.ArrayList;
import java.util.List;

public class CardManager implements IDrawable {
    private NonscaleCardPositionSounter nonscaleCardPositionSounter;
    /**
     * Starts at -1, which no other line of code here writes.
     */
    public int lastOutCardType = -1;
    /**
     * One Rect is shared by every drawCard call, so drawing does not allocate.
     */
    private Rect rect = new Rect();
    GameBaseActivity gameActivity;

    public CardManager(GameBaseActivity ga) {
        init();
        IClickable iclickable = new IClickable() {
            @Override
            public boolean onClick(MotionEvent event, int x, int y) {
                return nonscaleCardPositionSounter.onClick(event, x, y);
            }
        };
        ga.mInputController.registUI(iclickable);
        gameActivity = ga;
        nonscaleCardPositionSounter = new NonscaleCardPositionSounter(ga);
    }

    public void init() {
        // Each call installs a new list with capacity 20 in the static field, so the latest init
        // call sets what every user of the field sees.
        other_card_out_value = new ArrayList<Byte>(20);
    }

    public void clearAllCards() {
        Log.i("开始清空所有的牌");
        // All four RoomInfo lists and the local list are cleared together, so a new hand starts
        // with nothing shown or stored.
        RoomInfo.getInstance().clearMyCards();// 清空自己手上的牌
        RoomInfo.getInstance().clearSendOutList();
        RoomInfo.getInstance().clearMyCardsSendOut();// 清空自己出牌
        RoomInfo.getInstance().clearOtherCardsSendOut();// 清空他人出牌
        other_card_out_value.clear();
    }

    public void isClick(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press above the card row's top edge triggers a reselect, so touches on the
            // cards themselves are left to the card handling.
            if (e.getY() < RoomPositionConstant.cardPositionY) {
                UserSelf.getInstance().reSelectSendOutCard();
                Flurry.logEvent("单点击-重选", null);
            }
        }
    }

    public void drawCard(Canvas canvas, boolean isUp, int[] texture,
                         float upPositionY, float positionY, float positionX,
                         int cardWidth, int cardHeight) {
        float tempPositionY;
        BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
        // The bitmap is fetched at a fixed scaled size of 86 by 116, whatever size is passed in.
        // The destination rect then stretches it to cardWidth by cardHeight.
        Bitmap cardBmp = bpool.getBitmapWithCache(texture,
                ConfigUtil.getX(86), ConfigUtil.getY(116));

        // A raised (selected) card is drawn at upPositionY instead of positionY.
        if (isUp) {
            tempPositionY = upPositionY;

        } else {
            tempPositionY = positionY;

        }
        if (cardBmp != null) {
            // The shared rect is reset only when position or size differs from the previous call.
            // Repeated identical cards skip the set.
            if (rect.left != positionX || rect.width() != cardWidth
                    || rect.top != tempPositionY
                    || rect.height() != cardHeight) {
                rect.set((int) positionX, (int) tempPositionY,
                        (int) (cardWidth + positionX),
                        (int) (cardHeight + tempPositionY));
            }
            canvas.drawBitmap(cardBmp, null, rect, null);
        }
    }

    @Override
    public void drawSelf(final Canvas canvas) {
        RoomInfo.getInstance().ListMyCardsSendOut(null,
                new RoomInfo.CardExc() {
                    @Override
                    public boolean onCardExc(Card card, int i) {
                        drawCard(canvas, card.isUp(), card.texture,
                                card.upPositionY, card.positionY,
                                card.positionX, card.cardWidth, card.cardHeight);
                        return true;
                    }
                });
        // Other players' cards wait for the card animation to finish. A card with positionX 0 has
        // not been placed and is skipped.
        if (RoomData.isCardAniEnded) {
            RoomInfo.getInstance().ListOtherCardsSendOut(null,
                    new RoomInfo.CardExc() {
                        @Override
                        public boolean onCardExc(Card card, int i) {
                            if (card.positionX != 0) {
                                drawCard(canvas, card.isUp(), card.texture,
                                        card.upPositionY, card.positionY,
                                        card.positionX, card.cardWidth, card.cardHeight);
                            }
                            return true;
                        }
                    });
        }
        nonscaleCardPositionSounter.drawSelf(canvas);
    }

    /**
     * Lowers every raised card in the hand, leaving no selection.
     */
    public void userAI() {
        RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
            @Override
            public boolean onCardExc(Card card, int i) {
                if (card.isUp()) {
                    card.setUp(!card.isUp());
                }
                return true;
            }
        });
    }

    public boolean isNoBigger() {
        // Sized for 18 cards, and filled by the index that RoomInfo passes with each card.
        final int[] otherOut = new int[18];
        RoomInfo.getInstance().ListOtherCardsSendOut(null,
                new RoomInfo.CardExc() {
                    @Override
                    public boolean onCardExc(Card card, int i) {
                        otherOut[i] = card.getCardNoTypeValue();
                        Log.i("isNoBigger上家出牌： " + otherOut[i]);
                        return true;
                    }
                });

        // CardPromptUtil is initialised only on the first prompt (tipCount 0), so later prompts
        // continue from its state.
        if (UserSelf.getInstance().tipCount == 0)
            CardPromptUtil.init(otherOut);
        int[] myout = CardPromptUtil.proChose(otherOut);
        // On the first prompt, a first slot other than -1 means a beating play exists, and both
        // flags are set.
        if (UserSelf.getInstance().tipCount == 0 && myout[0] != -1) {
            CardPromptUtil.isHas = true;
            UserSelf.getInstance().hasShunziBigger = true;
        }
        int shunCount = 0;
        for (int i = 0; i < myout.length; i++) {
            if (myout[i] != -1) {
                shunCount = shunCount + 1;
            }
        }
        // Slots other than -1 are counted. For example, {3,4,5,-1,…} counts 3, and since 3 ≤ 4
        // hasShunziBigger is cleared, so only five or more cards keep it.
        if (shunCount <= 4) {
            UserSelf.getInstance().hasShunziBigger = false;
        }
        // True when the other player has cards out and the prompt found nothing bigger. With no
        // cards out the result is always false.
        boolean flag = (RoomInfo.getInstance().getOtherCardsSendOutSize() > 0 && !CardPromptUtil.isHas);
        // A nonzero promptTimes resets both counters, so the next call starts again from the first
        // prompt.
        if (CardPromptUtil.promptTimes != 0) {
            CardPromptUtil.promptTimes = 0;
            UserSelf.getInstance().tipCount = 0;
        }
        Log.i("没有大过上家的牌？" + flag);
        return flag;
    }

    public interface CardsCallBack {
        void proCards(List<Card> cards);
    }

    public static List<Byte> other_card_out_value;
}
