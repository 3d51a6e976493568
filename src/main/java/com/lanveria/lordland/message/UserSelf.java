/*
 * A single shared record of the local player's turn state together with the hint logic that raises
 * cards in RoomInfo's hand. tip_tuodongchupai, tip_xuanshunzi and stateCardCount are linked
 * through setTuoDongChuPai and setShaixuanshunzi. tipSendOutCard takes one of two paths. If no
 * other player's cards are on the table, it walks the hand in reverse and picks runs of equal
 * cards. Otherwise it asks CardPromptUtil for hand indexes that answer the other player's play.
 * tipCount carries progress between repeated calls.
 */
package com.lanveria.lordland.message;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.util.CardPromptUtil;

import java.util.ArrayList;
import java.util.Collections;

public class UserSelf {
	private static UserSelf userself;
	private boolean tip_xuanshunzi = false;
	private boolean tip_tuodongchupai=false;
	private int stateCardCount = 0;
	public boolean isOver = false;
	/**
	 * -1 until set from outside; 6 is the only value this class checks, in setTuoDongChuPai.
	 */
	public int state = -1;
	/**
	 * Hand indexes from CardPromptUtil.proChose; -1 marks an empty slot, and -1 in the first slot
	 * means no suggestion was found.
	 */
	private int[] b_out;
	public boolean hasShunziBigger = true;
	public int select_num = 0;
	/**
	 * On the free-lead path it is an index into the reversed hand. On the follow path it counts
	 * prompts, and 0 marks the first prompt of a cycle.
	 */
	public int tipCount = 0;
	public final int NOREADY = 0;
	public final int READY = 1;	
	public boolean isNoBigger;
	public boolean logfromhall;
	public static UserSelf getInstance() {
		if (userself == null) {
			userself = new UserSelf();
		}
		return userself;
	}
	
	public void settip_xuanshunzi(boolean b){
		tip_xuanshunzi=b;
	}
		public boolean gettip_xuanshunzi(){
			return tip_xuanshunzi;			
		}
		public void settip_tuodongchupai(boolean b){
			tip_tuodongchupai=b;
		}
		public boolean gettip_tuodongchupai(){
			return tip_tuodongchupai;			
		}
		
		public void setstateCardCount(int ct){
			stateCardCount=ct;
		}
		public int getstateCardCount(){
			return stateCardCount;			
		}
	/**
	 * Plays the "reselection" sound, lowers every raised card in the hand and clears the
	 * tip_tuodongchupai flag.
	 */
	public void reSelectSendOutCard() {
		SoundManager.play("reselection");
		RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int position) {
				if (card.isUp()) {
					card.setUp(false);
				}
				return true;
			}
		});
		setTuoDongChuPai(false);
	}
	public void setTuoDongChuPai(boolean temp){
		// true sets tip_tuodongchupai only while state is 6, then asks setShaixuanshunzi to clear
		// the other tip. That clearing happens only if tip_tuodongchupai is still false. false
		// just clears tip_tuodongchupai.
		if(temp){
			if(getInstance().state==6){getInstance().settip_tuodongchupai(temp);}
			setShaixuanshunzi(false);
		}else{
			getInstance().settip_tuodongchupai(temp);
		}
	}
	public void setShaixuanshunzi(boolean temp){
		// While tip_tuodongchupai is set, this call does nothing; otherwise it stores the flag and
		// zeroes stateCardCount.
		if(!getInstance().gettip_tuodongchupai()){
						getInstance().settip_xuanshunzi(temp);
						getInstance().setstateCardCount(0);					
				}	
	}

	/**
	 * Rank values of the other player's played cards by position. There are 18 slots, and any slot
	 * without a card stays 0.
	 */
	private int[] b_otherOut = new int[18];
	/**
	 * Scratch flag raised inside the hint callback, handed to setTuoDongChuPai and then cleared
	 * for the next card.
	 */
	private boolean tuoDongChuPai = false;

	public void tipSendOutCard() {
		// The send list is rebuilt from scratch on every hint.
		RoomInfo.getInstance().clearSendOutList();
		if (RoomInfo.getInstance().getOtherCardsSendOutSize() == 0) {
			final ArrayList<Card> temp = new ArrayList<Card>();
			RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {
				@Override
				public void onCardsExc(ArrayList<Card> curCards) {
					temp.addAll(curCards);
				}
			}, null);
			// Reversed so the hint starts from the last card of the hand.
			Collections.reverse(temp);

			int size = temp.size();
			
			// Skips a block of four: if the cards at tipCount and tipCount+3 share a rank,
			// tipCount jumps by 4. Hands of 4 cards or fewer never skip.
			if (size > 4 && size > getInstance().tipCount + 3) {
				if (temp.get(getInstance().tipCount).getCardNoTypeValue() == temp
						.get(getInstance().tipCount + 3).getCardNoTypeValue()) {
					getInstance().tipCount += 4;
				}
			}

			if (getInstance().tipCount < size) {
				if (!temp.get(getInstance().tipCount).isUp()) {
					temp.get(getInstance().tipCount).setUp(true);
					getInstance().setTuoDongChuPai(true);
				}
			}
			
			// The card at tipCount is recorded, and tipCount moves past it.
			if (getInstance().tipCount < size) {
				RoomInfo.getInstance().addToSendOutList(temp.get(getInstance().tipCount).getCardTypeValue());
				getInstance().tipCount += 1;
			}

			boolean s = false;

			// Extends the pick with each following card of the same rank as the one before it, and
			// stops at the first change. For example, reversed ranks 3,3,3,5 starting at 0 pick
			// the three 3s and leave tipCount at 3, so the next call offers the 5.
			for (int i = getInstance().tipCount; i < size; i++) {
				Log.i("tip**");
				if (temp.get(i).getCardNoTypeValue() == temp.get(i - 1)
						.getCardNoTypeValue()) {
					if (!temp.get(i).isUp()) {
						temp.get(i).setUp(true);
						s = true;
					}
					RoomInfo.getInstance().addToSendOutList(temp.get(i).getCardTypeValue());
					getInstance().tipCount += 1;
				} else {
					break;
				}
			}
			getInstance().setTuoDongChuPai(s);
			// Once the last card has been offered, the cycle starts again from the first card on
			// the next call.
			if (getInstance().tipCount == size) {
				getInstance().tipCount = 0;
			}


		} else {
			// A fresh array each time, so values from an earlier play do not linger.
			b_otherOut = new int[18];
			RoomInfo.getInstance().ListOtherCardsSendOut(null, new RoomInfo.CardExc() {
				@Override
				public boolean onCardExc(Card card, int position) {
					b_otherOut[position] = card.getCardNoTypeValue();
					return true;
				}
			});

			// CardPromptUtil is initialised only on the first prompt of a cycle; later calls
			// continue from its state.
			if(getInstance().tipCount == 0){
			CardPromptUtil.init(b_otherOut);
			}
			 try {
				b_out =CardPromptUtil.proChose(b_otherOut);
				// Records in isHas that the first prompt of this cycle found a play.
				if(getInstance().tipCount == 0){
					if(b_out[0] != -1){
						CardPromptUtil.isHas =true;
					}
				}
				// When a later prompt finds nothing after an earlier success, this resets
				// CardPromptUtil's promptTimes and its bomb and king counters.
				if(b_out[0] == -1){
					if (CardPromptUtil.isHas) {
						CardPromptUtil.promptTimes = 0;
						if(CardPromptUtil.tip_Bomb_count != 0){
							CardPromptUtil.tip_Bomb_count =0;
						}
						 if(CardPromptUtil.tip_King_count != 0){
								CardPromptUtil.tip_King_count = 0;
						 }
						
						}
					}
				for(int i =0; i<b_out.length ; i++){
					if(b_out[i] != -1){
						Log.i("b_out is == "+b_out[i] +"  \u724c\u503c\uff1a");
					}
				}
				// isNoBigger is set only when nothing answers the play and no prompt in this cycle
				// found one; nothing in this class clears it.
				if(b_out[0] == -1 && RoomInfo.getInstance().getOtherCardsSendOutSize()>0 && !CardPromptUtil.isHas){
					isNoBigger = true;
				}else if(b_out[0] != -1){	
					// Clears at most one of isBomb and isKings, checking isBomb first.
					if(CardPromptUtil.isBomb){
					CardPromptUtil.isBomb = false;
					}
					else if(CardPromptUtil.isKings){
						CardPromptUtil.isKings = false;	
					}
					
					// Raises each suggested hand card. setTuoDongChuPai is called once per card,
					// with true only if that card was newly raised.
					for(int i=0; i<b_out.length ;i++){
						final int id = b_out[i];		
						System.err.print(id+"-/");
						if (id != -1) {
							RoomInfo.getInstance().getMyCardExc(id,
									new RoomInfo.CardExc() {
										@Override
										public boolean onCardExc(Card curCard,int position) {
											if (!curCard.isUp()) {
												if (id != -1)Log.i("\u63d0\u793a\u7684\u724c<>:"+id+"<:>"+CardPromptUtil.myCardValue[id]);
												curCard.setUp(true);
												tuoDongChuPai = true;
											}
											else{
												Log.i("<\u6d4b><\u662f\uff1a>"+id+"\u8d77\u6765\u6ca1\uff1a"+curCard.isUp());
										}
											return false;
										}
									});		
							getInstance().setTuoDongChuPai(tuoDongChuPai);
							tuoDongChuPai = false;
						}
					}
				}	
				// Counts the prompt even when no suggestion was found; an exception before this
				// line leaves tipCount unchanged.
				getInstance().tipCount += 1;
			}catch (Exception e) {
				// Errors from CardPromptUtil or the hand lookups are logged and not rethrown.
				Log.e("\u63d0\u793a\u95ee\u9898", e);
			}
		}

	}
}
