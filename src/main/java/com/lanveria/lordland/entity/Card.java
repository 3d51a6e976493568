/*
 * Decodes a packed card byte into a suit (high nibble) and a rank (low nibble), looks up its
 * texture and sets its on-screen size and position. The constructor remaps ranks 1, 2, 14 and 15
 * upward by 13, so they compare above 13. setIndex and setScale set its layout, and position and
 * raised-state accessors are synchronized on the card.
 */
package com.lanveria.lordland.entity;

import android.graphics.Rect;

import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.util.CardUtil;

public class Card {

	public float positionX, positionY,temp_positionX;
	public int cardWidth, cardHeight;
	public float upPositionY;
	private boolean isUp = false;
	Rect rect = new Rect();
	public boolean isTouch;
	private byte cardTypeValue;
	private int cardType;
	private int cardNoTypeValue;
	public int[] texture;
	public static final int MAX =1;
	public static final int MIDDLE = 2;
	public static final int SMALL =3;

	public Card(){
		
	}
	
	/**
	 * The shift works on a signed byte, so a value with the high bit set yields a negative
	 * cardType. Example: 0x31 gives type 3 and rank 1, remapped to 14.
	 */
	public Card(byte cardTypeValue, int type) {
		this.cardTypeValue = cardTypeValue;
		cardType = cardTypeValue >> 4;
		cardNoTypeValue = cardTypeValue&0X0f;
		if(cardNoTypeValue == 1 || cardNoTypeValue == 2 
				|| cardNoTypeValue == 14 || cardNoTypeValue == 15){
			cardNoTypeValue += 13;
		}
		texture = CardUtil.getTexture(cardType, cardNoTypeValue);
		setScale(type);
	}

	public void setTemp_positionX(float temp_positionX) {
		this.temp_positionX = temp_positionX;
	}
	
	/**
	 * 重置
	 */
	public void clear(){
		positionX = 0;
		positionY =0;
		isUp=false;
		positionY=0;
		upPositionY=0;
		cardWidth=0;
		cardHeight=0;
	}

	/**
	 *            下标 0~19 为手牌，20 起为底牌（20,21,22），
	 *            底牌按 index-20 依次排列。
	 */
	public Card setIndex(int index) {

		// Hand cards (0 to 19) get only their Y values here, and X is left to the caller. Any
		// other index, negative ones included, is laid out in the bottom-card row.
		if (index >= 0 && index < 20) {
			positionY = RoomPositionConstant.cardPositionY;
			upPositionY = RoomPositionConstant.cardUpPositionY;
		} else {
			// The three bottom cards span two downCard steps plus one small card (0.4 of full
			// width), and the row is centred in the toolbar. Index 21 lands one downCard right of
			// index 20.
			positionX = RoomPositionConstant.toolbarBgPositionX + (RoomPositionConstant.toolbarBgWindth - RoomPositionConstant.downCard * 2
					- RoomPositionConstant.cardWidth * 0.4f) / 2
					+ (index - 20) * RoomPositionConstant.downCard;
			positionY = RoomPositionConstant.toolbarCardPositionY;
		}
		return this;
	}

	/**
	 * @param scaleType
	 *            大牌1，中牌 2，小牌3
	 */
	public void setScale(int scaleType) {
		// The casts truncate: a full width of 105 gives 73 for MIDDLE and 42 for SMALL. Unknown
		// types fall back to full size.
		switch (scaleType) {
		case MAX:
			cardWidth = (int) (RoomPositionConstant.cardWidth * 1f);
			cardHeight = (int) (RoomPositionConstant.cardHeight * 1f);
			break;
		case Card.MIDDLE:
			cardWidth = (int) (RoomPositionConstant.cardWidth * 0.7f);
			cardHeight = (int) (RoomPositionConstant.cardHeight * 0.7f);
			break;
		case SMALL:
			cardWidth = (int) (RoomPositionConstant.cardWidth * 0.4f);
			cardHeight = (int) (RoomPositionConstant.cardHeight * 0.4f);
			break;
		default:
			cardWidth = (int) (RoomPositionConstant.cardWidth * 1f);
			cardHeight = (int) (RoomPositionConstant.cardHeight * 1f);
			break;
		}
	}

	/**
	 * Only the stored byte changes; cardType, cardNoTypeValue and texture keep the values derived
	 * in the constructor.
	 */
	public void setCardTypeValue(byte cardTypeValue) {
		this.cardTypeValue = cardTypeValue;
	}

	public byte getCardTypeValue() {
		return cardTypeValue;
	}

	public synchronized void setPositionX(float positionX) {
		this.positionX = positionX;
	}

	public synchronized float getPositionX() {
		return positionX;
	}

	public synchronized float getPositionY() {
		return positionY;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getCardNoTypeValue() {
		return cardNoTypeValue;
	}

	public void setCardNoTypeValue(int cardNoTypeValue) {
		this.cardNoTypeValue = cardNoTypeValue;
	}

	public synchronized void setPositionY(float positionY) {
		this.positionY = positionY;
	}

	public synchronized boolean isUp() {
		return isUp;
	}

	public synchronized void setUp(boolean isUp) {
		this.isUp = isUp;
	}

}
