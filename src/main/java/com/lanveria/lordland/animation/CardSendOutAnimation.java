/*
 * Animates the local player's played cards from where each card sits now to a centred row at endY,
 * shrinking them from full card size to 70% over 300 ms timed from construction. The constructor
 * fixes each card's target X through outPositionGen, so temcards must keep the same length and
 * order as cardsX. Once more than 300 ms have passed, exec draws the cards at their targets, sets
 * delete and calls finalExc. finalExc passes the cards to RoomInfo and asks it to recompute its
 * own positions.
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
import com.lanveria.lordland.util.ConfigUtil;

import java.util.ArrayList;

/**
 * 用户手中牌发出去的动画效果
 * 
 *
 */
public class CardSendOutAnimation extends Animation {

	/** 卡牌发出去的时间 */
	private final long CARDSENDOUTTIME = 300;

	private ArrayList<Card> temcards;

	/** 出牌坐标的结束位置Y */
	private final int endY = RoomPositionConstant.self_out_Y;

	/** 保存出牌坐标的位置 */
	private float cardsX[];

	/** 动画开始的时间 */
	private long frameStart;

	/** 当前帧的时间 */
	private long frameNext;

	/**
	 * 缩放的宽
	 */
	private int scaleWidthMax = (int) (RoomPositionConstant.cardWidth * (1.0F));

	/**
	 * 缩放的高
	 */
	private int scaleHeightMax = (int) (RoomPositionConstant.cardHeight * (1.0F));

	/**
	 * 缩放到结束的宽
	 */
	private int scaleWidthMin = (int) (RoomPositionConstant.cardWidth * 0.7F);

	/**
	 * 缩放到结束的高
	 */
	private int scaleHeightMin = (int) (RoomPositionConstant.cardHeight * 0.7F);

	private Rect trect = new Rect();
	
	public CardSendOutAnimation(ArrayList<Card> temcards) {
		frameNext = System.currentTimeMillis();
		frameStart = System.currentTimeMillis();
		this.temcards = temcards;
		outPositionGen();
	}

	@Override
	public void exec(Canvas canvas, long sleep) {
		// This exec does not call the base exec; timing comes only from the wall clock, so the
		// sleep argument is not used.
		frameNext = System.currentTimeMillis();
		long TimeThisFrameCost = frameNext - frameStart;
		// Width falls linearly from scaleWidthMax toward scaleWidthMin. For example, a 100 px card
		// at 150 ms gives 100 - 30 * 150 / 300 = 85.
		float scaleWidth = scaleWidthMax - (scaleWidthMax - scaleWidthMin)
				* TimeThisFrameCost / CARDSENDOUTTIME;
		float scaleHeight = scaleHeightMax - (scaleHeightMax - scaleHeightMin)
				* TimeThisFrameCost / CARDSENDOUTTIME;
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();

		if ((frameNext - frameStart) > CARDSENDOUTTIME) {
			for (int i = 0; i < temcards.size(); i++) {
				Card card = temcards.get(i);
				Bitmap cardBmp = bpool.getBitmapWithCache(card.texture,
						ConfigUtil.getX(86), ConfigUtil.getY(117));
				trect.set((int) cardsX[i], endY,
						(int) (cardsX[i] + scaleWidthMin), endY
								+ scaleHeightMin);
				canvas.drawBitmap(cardBmp, null, trect, null);
			}
			delete = true;
			finalExc();
			return;
		}

		for (int i = 0; i < temcards.size(); i++) {
			Card card = temcards.get(i);
			float positionXstart = card.getPositionX();
			float positionYstart = card.getPositionY();
			// The start point is read from the card on every frame, and X and Y move from it
			// toward cardsX[i] and endY.
			float positionX = positionXstart
					+ (cardsX[i] - positionXstart) * TimeThisFrameCost
					/ CARDSENDOUTTIME;
			float positionY = positionYstart
					+ (endY - positionYstart) * TimeThisFrameCost
					/ CARDSENDOUTTIME;
			Bitmap cardBmp = bpool.getBitmapWithCache(card.texture,
					ConfigUtil.getX(86), ConfigUtil.getY(117));
			
			trect.set((int) positionX, (int) positionY,
					(int) (positionX + scaleWidth),
					(int) (positionY + scaleHeight));
			canvas.drawBitmap(cardBmp, null, trect, null);
		}
	}

	public void outPositionGen() {
		cardsX = new float[temcards.size()];
		// 每张牌发出去的间距
		int x1 = (int) (RoomPositionConstant.cardHalfWidth * 0.6);
		int outsize = temcards.size() - 1;
		// 总宽度
		float total_windth = outsize * x1
				+ RoomPositionConstant.cardHalfWidth;
		// Centres the row. For example, cardHalfWidth 50, a screen 800 wide and three cards give
		// x1 30, a total of 110 and an offset of 345, so the X values are 345, 375 and 405. An
		// empty list gives an empty array.
		float startoffer = (RoomPositionConstant.screenWidth - total_windth) / 2;
		for (int i = 0; i < outsize + 1; i++) {
			cardsX[i] = i * x1 + startoffer;
		}
	}

    @Override
    public void finalExc() {
        RoomInfo.getInstance().ListMyCardsSendOut(new RoomInfo.CardsExc() {
            @Override
            public void onCardsExc(ArrayList<Card> cards) {
                // Calling removeAll with the list itself empties it before the cards are added.
                cards.removeAll(cards);
                cards.addAll(temcards);
            }
        }, null);
        RoomInfo.getInstance().outPositionGen();
    }
}
