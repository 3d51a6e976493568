/*
 * Animates cards played by another seat as they fly from that seat to the shared play row at endY,
 * growing as they move. The move lasts 300 ms of wall-clock time, counted from construction. While
 * it runs, RoomData.isCardAniEnded is false. Once more than 300 ms have passed, exec draws every
 * card at its final place, sets delete, sets the flag back to true and calls finalExc to pass the
 * cards to RoomInfo. The card list is read on every frame, so its contents must stay in place for
 * the whole run.
 */
package com.lanveria.lordland.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.util.ConfigUtil;

import java.util.ArrayList;

/**
 * 其他玩家出牌的动画效果
 * 
 */
public class CardOtherSendOutAnimation extends Animation {
    
    /** 卡牌发出去的时间 */
    private final long CARDSENDOUTTIME = 300;
    
    private ArrayList<Card> temcards;
    
    /** 出牌坐标的开始位置X */
    private int startX;
    
    /** 出牌坐标的开始位置Y */
    private int startY;
    
    /** 出牌坐标的结束位置Y */
    private final int endY = RoomPositionConstant.other_out_Y;
    
    /** 间距 */
    private int space;
    
    /** 保存出牌坐标的位置 */
    private float cardsX[];
    
    /** 动画开始的时间 */
    private long frameStart;
    
    /** 当前帧的时间 */
    private long frameNext;
    
    /**
     * 缩放的宽
     */
    private int scaleWidthMax = (int)(RoomPositionConstant.cardWidth * 0.7F);
    
    /**
     * 缩放的高
     */
    private int scaleHeightMax = (int)(RoomPositionConstant.cardHeight * 0.7F);
    
    /**
     * 缩放开始的宽
     */
    private int scaleWidthMin = 1;
    
    /**
     * 缩放开始的高
     */
    private int scaleHeightMin = 1;
    
    private Rect trect = new Rect();
    
    /**
     * A positive space starts the cards at seat 1, just right of its user icon; zero or a negative
     * value starts them at seat 0.
     */
    public CardOtherSendOutAnimation(ArrayList<Card> temcards, int space) {
        RoomData.isCardAniEnded = false;
        frameNext = System.currentTimeMillis();
        frameStart = System.currentTimeMillis();
        this.temcards = temcards;
        this.space = space;
        if (space > 0) {
            this.startX = RoomPositionConstant.getSeatPositionX(1)
                        + RoomPositionConstant.userIconwindth;
            this.startY = RoomPositionConstant.getSeatPositionY(1);
        } else {
            this.startX = RoomPositionConstant.getSeatPositionX(0);
            this.startY = RoomPositionConstant.getSeatPositionY(0);
        }
    }

    @Override
    public void exec(Canvas canvas, long sleep) {
        super.exec(canvas, sleep);
        frameNext = System.currentTimeMillis();
        long TimeThisFrameCost = frameNext - frameStart;
        // Integer arithmetic on long truncates the result, and the size grows from 0 toward
        // scaleWidthMax - scaleWidthMin. For example, a 100 px card gives a max of 70 and a min of
        // 1, so at 150 ms the width is (69 * 150) / 300 = 34.
        float scaleWidth = (scaleWidthMax - scaleWidthMin) * TimeThisFrameCost
                  / CARDSENDOUTTIME;
        float scaleHeight = (scaleHeightMax - scaleHeightMin) * TimeThisFrameCost
                  / CARDSENDOUTTIME;
        BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
        
        // Final frame: each card is drawn at its own getPositionX on the endY row at scaleWidthMax
        // by scaleHeightMax, without interpolation.
        if ((frameNext - frameStart) > CARDSENDOUTTIME) {
            for (int i = 0; i < temcards.size(); i++) {
                Card card = temcards.get(i);
                Bitmap cardBmp = bpool.getBitmapWithCache(card.texture,
                          ConfigUtil.getX(86), ConfigUtil.getY(117));
                trect.set((int) card.getPositionX(), endY,
                          (int) (card.getPositionX() + scaleWidthMax),
                          endY + scaleHeightMax);
                canvas.drawBitmap(cardBmp, null, trect, null);
            }
            delete = true;
            RoomData.isCardAniEnded = true;
            finalExc();
            return;
        }
        
        float tempSpace = space * TimeThisFrameCost / CARDSENDOUTTIME;
        
        // Y moves linearly from startY to endY. The product is a long, so the division truncates
        // to whole pixels before the value becomes a float.
        float positionY = startY + ((endY - startY) * TimeThisFrameCost / CARDSENDOUTTIME);
        for (int i = 0; i < temcards.size(); i++) {
            Card card = temcards.get(i);
            // Every card starts from the same seat point and moves toward its own target X, so the
            // group spreads out as time passes.
            float positionX = startX
                      + (card.getPositionX() - startX)
                      * TimeThisFrameCost / CARDSENDOUTTIME;
        
            outPositionGen(positionX, tempSpace);
            
            Bitmap cardBmp = bpool.getBitmapWithCache(card.texture, ConfigUtil.getX(86), ConfigUtil.getY(117));
            trect.set((int) positionX, (int) positionY,
                      (int) (positionX + scaleWidth),
                      (int) (positionY + scaleHeight));
            canvas.drawBitmap(cardBmp, null, trect, null);
        }
    }
    
    /**
     * Builds a new cardsX on every call, holding tempX + i * tempSpace for each card. For example,
     * tempX 100 and tempSpace 20 give 100, 120, 140 for three cards.
     */
    public void outPositionGen(float tempX, float tempSpace) {
        cardsX = new float[temcards.size()];
        int outsize = temcards.size() - 1;
        
        for (int i = 0; i < outsize + 1; i++) {
            cardsX[i] = i * tempSpace + tempX;
        }
    }

    @Override
    public void finalExc() {
        // The callback empties the list RoomInfo hands it and refills it with this animation's
        // cards; the second argument is null.
        RoomInfo.getInstance().ListOtherCardsSendOut(new RoomInfo.CardsExc() {
            @Override
            public void onCardsExc(ArrayList<Card> cards) {
                cards.clear();
                cards.addAll(temcards);
            }
        }, null);
    }
}
