/*
 * Selects cards for the AI seats and the hint in the offline game. It reads hands from
 * RoomOfflineInfo or RoomInfo, asks CardPromptUtil for candidate card indices and raises those
 * cards with setUp(true). Turn, bid and lord state come from the static RoomOfflineFlag fields.
 * The hint position is held in UserSelf.tipCount and in CardPromptUtil's static flags, so repeated
 * hint calls step through suggestions. aiplayerpass decides whether a play is rejected with a
 * toast or passed, and it calls back into the activity's offline server to pass.
 */
package com.lanveria.lordland.offline.server;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomInfo.CardExc;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.RoomOfflineInfo.OffCardExc;
import com.lanveria.lordland.message.RoomOfflineInfo.OffCardsExc;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 游戏AI逻辑处理
 * 
 */
public class AIPlayerLogic {

	private GameBaseActivity gameActivity;

	
	/**
	 * Rank values of the cards on the table, stored by table index. A new array is built on each
	 * hint made while the table has cards.
	 */
	private int[] b_otherOut = new int[18];
	/**
	 * Indices into the AI hand chosen by CardPromptUtil.proChose. A first entry of -1 means no
	 * candidate was found.
	 */
	private int[] b_out;
	
	/**
	 * Set when a hint against table cards finds nothing and no earlier hint in the cycle found
	 * anything.
	 */
	public boolean isNoBigger;
	
	public AIPlayerLogic(GameBaseActivity gameActivity){
		this.gameActivity = gameActivity;
	}
	
	/**
	 * tip
	 */
	public void tipSendOutCardOver() {
		// Raises the card at the last index of the next AI seat's hand, and does nothing when seat
		// 2 is next.
		int offUserId = RoomOfflineFlag.nextOutUserId;
		if (offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID) {
			RoomOfflineInfo.getInstance().getOtherCardExc0(RoomOfflineInfo.getInstance().getOther0ListSize()-1,
					new OffCardExc() {
						@Override
						public boolean onCardExc(Card card, int index) {
							card.setUp(true);
							return false;
						}
					}
			);
		}else if(offUserId == RoomOfflineFlag.AIPLAY1_SEAT_ID){
			RoomOfflineInfo.getInstance().getOtherCardExc1(RoomOfflineInfo.getInstance().getOther1ListSize()-1,
					new OffCardExc() {
						@Override
						public boolean onCardExc(Card card, int index) {
							card.setUp(true);
							return false;
						}
					}
			);
		}
	}
	
	/**
	 * 点击提示操作
	 */
	public void tipSendOutCard() {
		
		// With an empty table, the hint walks the reversed hand from tipCount, raising one card
		// and the cards of the same rank that follow it, so successive calls step through rank
		// groups. With cards on the table, the hint defers to CardPromptUtil.
		int offUserId = RoomOfflineFlag.nextOutUserId;
		RoomInfo.getInstance().clearSendOutList();
		int size_ = RoomInfo.getInstance().getOtherCardsSendOutSize();
		// Nothing is on the table, so this player is leading.
		if (size_ == 0) {
			final ArrayList<Card> temp = new ArrayList<Card>();
			// Any seat other than 0 reads seat 1's hand here.
			if(offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID)
				RoomOfflineInfo.getInstance().ListOtherCards0(
						new OffCardsExc() {
							@Override
							public void onCardsExc(ArrayList<Card> cards) {
								temp.addAll(cards);
							}
						}, null);
			else
				RoomOfflineInfo.getInstance().ListOtherCards1(
						new OffCardsExc() {
							public void onCardsExc(ArrayList<Card> cards) {
								temp.addAll(cards);
							}
						}, null);
			Collections.reverse(temp);
			int size = temp.size();
			// 遇到炸弹则跳过
			if (size > 4 && UserSelf.getInstance().tipCount + 3 < size
					&& ((temp.get(UserSelf.getInstance().tipCount).getCardNoTypeValue() == temp
							.get(UserSelf.getInstance().tipCount + 3).getCardNoTypeValue())))
				UserSelf.getInstance().tipCount += 4;
			// The bomb skip compares only the ranks at tipCount and tipCount+3. For example, ranks
			// 4,4,4,4,6,... with tipCount 0 move tipCount to 4.
			if (UserSelf.getInstance().tipCount < size) {
				if (!temp.get(UserSelf.getInstance().tipCount).isUp()) { // 判断是否选中
					temp.get(UserSelf.getInstance().tipCount).setUp(true);// 选中需要出的牌
					UserSelf.getInstance().setTuoDongChuPai(true);
				}
			}
			// 出牌
			if (UserSelf.getInstance().tipCount < size) {
				RoomInfo.getInstance().addToSendOutList(temp.get(UserSelf.getInstance().tipCount).getCardTypeValue());
				UserSelf.getInstance().tipCount++;
			}
			// Example: ranks 5,5,8 with tipCount 0. Card 0 is added and tipCount becomes 1. At i=1
			// the rank is still 5, so that card is raised and added and tipCount becomes 2. At i=2
			// the rank is 8, so the loop stops, and the next call starts at 8. The drag flag set
			// above is replaced by whether this loop raised any card.
			boolean needTuodong = false;
			for (int i = UserSelf.getInstance().tipCount; i < size; ++i) {
				Log.i("tip**");
				// Position i-1 is the card added just before, so the loop only extends a run of
				// equal rank.
				if (temp.get(i).getCardNoTypeValue() != temp.get(i - 1).getCardNoTypeValue())
					break;
				if (!temp.get(i).isUp()) {
					temp.get(i).setUp(true);
					needTuodong = true;
				}
				RoomInfo.getInstance().addToSendOutList(temp.get(i).getCardTypeValue());
				UserSelf.getInstance().tipCount++;
			}
			UserSelf.getInstance().setTuoDongChuPai(needTuodong);
			// Once every card has been offered, the cursor wraps to 0.
			if (UserSelf.getInstance().tipCount == size)
				UserSelf.getInstance().tipCount = 0;
			return;
		}
		b_otherOut = new int[18];
		RoomInfo.getInstance().ListOtherCardsSendOut(null, new CardExc() {
			public boolean onCardExc(Card card, int index) {
				b_otherOut[index] = card.getCardNoTypeValue();
				return true;
			}
		});
		
		// Loads CardPromptUtil with the table ranks through init0 for seat 0 or init1 for the
		// other seat.
		if (offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID)
			CardPromptUtil.init0(b_otherOut);
		else
			CardPromptUtil.init1(b_otherOut);
		try {
			
			b_out = CardPromptUtil.proChose(b_otherOut);
			// isHas records that the first hint of a cycle found a play. A later -1 then ends the
			// cycle by resetting promptTimes and the bomb and king counters, and isNoBigger is not
			// set.
			if (UserSelf.getInstance().tipCount == 0 && b_out[0] != -1)
				CardPromptUtil.isHas = true;
			if (b_out[0] == -1 && CardPromptUtil.isHas) {
				CardPromptUtil.promptTimes = 0;
				if (CardPromptUtil.tip_Bomb_count != 0)
					CardPromptUtil.tip_Bomb_count = 0;
				if (CardPromptUtil.tip_King_count != 0)
					CardPromptUtil.tip_King_count = 0;
			}
			if (b_out[0] == -1
					&& RoomInfo.getInstance().getOtherCardsSendOutSize() > 0 && !CardPromptUtil.isHas) {
				isNoBigger = true;
			} else {
				if (b_out[0] != -1) {
					// At most one of isBomb and isKings is cleared per call.
					if (CardPromptUtil.isBomb)
						CardPromptUtil.isBomb = false;
					else if (CardPromptUtil.isKings)
						CardPromptUtil.isKings = false;
					// Raises each index other than -1 in the hand of the seat that plays next:
					// seat 0, or seat 1 for any other id.
					for (int i = 0; i < b_out.length; ++i) {
						if (b_out[i] != -1) {
							final int pos = b_out[i];
							if(RoomOfflineFlag.nextOutUserId == 0)
								RoomOfflineInfo.getInstance().getOtherCardExc0(pos,
									new OffCardExc() {
										
										@Override
										public boolean onCardExc(Card card, int index) {
											if (!card.isUp()) // 判断是否选中
												card.setUp(true);	// 选中需要出的牌
											return false;
										}
									}
								);
							else
								RoomOfflineInfo.getInstance().getOtherCardExc1(pos,
										new OffCardExc() {
											
											@Override
											public boolean onCardExc(Card card, int index) {
												if (!card.isUp()) // 判断是否选中
													card.setUp(true);	// 选中需要出的牌
												return false;
											}
										}
									);
							
						}
					}
				}
			}
			// tipCount advances on every hint made against table cards, including hints that find
			// nothing, and the isHas check depends on this count.
			UserSelf.getInstance().tipCount++;
		} catch (Exception e) {
			// Any exception is logged, and the hint stops there.
			Log.e("提示问题", e);
		}

	}
	
	/**
	 * 机器人叫地主
	 */
	public void aiCallLandlord() {
		// Bids above the current score, up to 3: the new score is score+1 plus a random value from
		// 0 to 2-score. Example: score 0 gives 1 to 3, and score 2 gives 3. Random.nextInt needs a
		// positive bound, so score must be below 3.
		Random r = new Random();
		int score = RoomInfo.getInstance().score;
		RoomOfflineFlag.prescore = RoomInfo.getInstance().score;
		RoomInfo.getInstance().score = (score+1) + r.nextInt(3-score);
		// Passes the bid to the next seat id by adding 1, without wrapping, and uses up one of the
		// remaining bids.
		RoomOfflineFlag.preScoreUserId = RoomOfflineFlag.nextScoreUserId;
		RoomOfflineFlag.nextScoreUserId += 1;
		RoomOfflineFlag.callscoretimes -= 1;
		
	}
	
	/**
	 * 机器人选择出牌（三带、连对、顺子）
	 */
	public boolean aiplayerSendOut() {
		// Stores the next player's card ranks in a 20-slot array by hand index, and seat 2 is read
		// from RoomInfo's own hand. Slots with no card stay 0. The AI raises the first usable
		// result in this order: three-with (at least 4 indices), then consecutive pairs, then a
		// straight. It returns false if none is found.
		int offUserId = RoomOfflineFlag.nextOutUserId;
		final int[] cards = new int[20];
		if(offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID)
			RoomOfflineInfo.getInstance().ListOtherCards0(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					cards[index] = card.getCardNoTypeValue();
					return true;
				}
			});
		else if(offUserId == RoomOfflineFlag.AIPLAY1_SEAT_ID)
			RoomOfflineInfo.getInstance()
			.ListOtherCards1(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					cards[index] = card.getCardNoTypeValue();
					return true;
				}
			});
		else
			RoomInfo.getInstance()
			.ListMyCards(null, new CardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					cards[index] = card.getCardNoTypeValue();
					return true;
				}
			});
		int[] tempstraight = CardPromptUtil.selectStraight(cards);
		int[] templiandui = CardPromptUtil.selectshiftPairs(cards);
		int[] tempsandai = CardPromptUtil.selectSandai(cards);
		if (tempsandai != null && tempsandai.length >= 4 && tempsandai[0] != -1) {
			setCardUp(offUserId, tempsandai);
		} else if (templiandui != null && templiandui.length > 0
				&& templiandui[0] != -1) {
			setCardUp(offUserId, templiandui);
		} else if (tempstraight != null && tempstraight.length > 0
				&& tempstraight[0] != -1) {
			setCardUp(offUserId, tempstraight);
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * 为单机用戶出牌設置上升
	 * @param offUserId
	 * @param tempindex
	 */
	private void setCardUp(final int offUserId, final int[] tempindex){
		// Walks the whole hand of the given seat and raises every card whose index appears in
		// tempindex. Each callback returns true so that the walk continues.
		if (offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID) {
			RoomOfflineInfo.getInstance()
			.ListOtherCards0(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					for (int tempi:tempindex) {
						if (index == tempi) {
							card.setUp(true);
						}
					}
					return true;
				}
			});
		}else if (offUserId == RoomOfflineFlag.AIPLAY1_SEAT_ID) {
			RoomOfflineInfo.getInstance().ListOtherCards1(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					for (int tempi:tempindex) {
						if (index == tempi) {
							card.setUp(true);
						}
					}
					return true;
				}
			});
		}else{
			RoomInfo.getInstance().ListMyCards(null, new CardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					for (int tempi:tempindex) {
						if (index == tempi) {
							card.setUp(true);
						}
					}
					return true;
				}
			});
		}
		
	}
	
	/**
	 * AI过牌
	 * @param handstyle	为-1，需要打牌
	 */
	public boolean aiplayerpass(int handstyle, final int otherOut, ArrayList<Integer> nocardArr) {
		// Returns true when this method has handled the play, either by rejecting it with the
		// message 1013 toast or by passing for the AI, and false when the caller should go on.
		// With handstyle -1, seat 2 is rejected. An AI seat passes through outCardPositionSet then
		// BCUserPass when the table has cards, and otherwise falls back to a hint.
		if (handstyle == -1) {
			if (otherOut == RoomOfflineFlag.MY_SEAT_ID) {
				// 出牌失败
				new Msg(1013, null){

					@Override
					public void onMsg(int what, Object obj) {						
						UtilTool.showToast(R.string.processoutcarderror);
					}
					
				}.post();					
				return true;
			} else {
				if (RoomInfo.getInstance().getOtherCardsSendOutSize() > 0) {
					gameActivity.offlineserver.serverlogic.outCardPositionSet();
					gameActivity.offlineserver.BCUserPass();
					return true;
				} else {
					// 提示出牌
					tipSendOutCard();
				}
			}
		} else if (handstyle == 0 && otherOut == RoomOfflineFlag.MY_SEAT_ID) {
			// For seat 2 with handstyle 0, only a single card, a pair or three of one value is
			// accepted, and any other selection gets the error toast.
			if(nocardArr.size() == 2 && nocardArr.get(0) == nocardArr.get(1))
				return false;
			else if(nocardArr.size() == 3 && nocardArr.get(0) == nocardArr.get(1) && nocardArr.get(0) == nocardArr.get(2))
				return false;
			else if(nocardArr.size() == 1)
				return false;
			else{
				// 出牌失败
				new Msg(1013, null){

					@Override
					public void onMsg(int what, Object obj) {
						UtilTool.showToast(R.string.processoutcarderror);
					}
					
				}.post();
				return true;
			}
		} else if ((handstyle == 0 || handstyle == 11 || handstyle == 12)
				&& (otherOut == RoomOfflineFlag.AIPLAY0_SEAT_ID || otherOut == RoomOfflineFlag.AIPLAY1_SEAT_ID)) {
			// For an AI seat of type 2, when bigseadid is neither this seat nor the lord seat, the
			// AI passes if handstyle is 11 or 12 or if the first table card's value is at least
			// 14. Every other outcome returns false.
			User user = gameActivity.mGameManager.seatManager.getUserByClientUserId(otherOut);
			//是否膜拜队友
			if(user.getType() == 2&&RoomOfflineFlag.bigseadid!=otherOut&&RoomOfflineFlag.bigseadid!=RoomOfflineFlag.lordseatid ){
				//最大的一张牌
			final int[] noty = new int[1];
			// Reads the table card at index 0. With an empty table, noty stays 0 and the method
			// returns false.
			if(RoomInfo.getInstance().getOtherCardsSendOutSize() > 0)
				RoomInfo.getInstance().getOtherCardsSendOutExc(0, new CardExc() {
					
					@Override
					public boolean onCardExc(Card card, int index) {
						noty[0] = card.getCardNoTypeValue();
						return false;
					}
				});
				if(handstyle == 11||handstyle == 12||noty[0] >= 14)
				{
					gameActivity.offlineserver.serverlogic.outCardPositionSet();
					gameActivity.offlineserver.BCUserPass();
					return true;
				}
				else if(noty[0] <= 0){
					return false;
				}
			}
		} else if (otherOut == RoomOfflineFlag.MY_SEAT_ID
				&& handstyle == 12
				&& nocardArr.size() == 2) {
				// Seat 2 with handstyle 12 and two cards is rejected unless both values are 27 or
				// 28. Any other value increments the counter.
				int i = 0;
				for (int cv : nocardArr) {
					if(cv!=27&&cv!=28)
						i++;
				}
				if(i>0){
					// 出牌失败
					new Msg(1013, null){

						@Override
						public void onMsg(int what, Object obj) {
							UtilTool.showToast(R.string.processoutcarderror);
							
						}
						
					}.post();
						return true;
				} 
		} 
		return false;
	}
	
	/**
	 * 进行范围内第一对提示
	 */
	public void tipsandai() {
		// Acts only when exactly three raised cards share one value. It then passes the unraised
		// cards to selectStraight (raised cards leave 0 in the array) and raises the card at the
		// last returned index, adding one card to the triple. Any seat other than 0 uses seat 1's
		// hand.
		int offUserId = RoomOfflineFlag.nextOutUserId;
		
		final int[] cards = new int[20];
		final ArrayList<Integer> upcards = new ArrayList<Integer>();
		if (offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID)
			RoomOfflineInfo.getInstance().ListOtherCards0(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					if (!card.isUp())// 判断是否选中
						cards[index] = card.getCardNoTypeValue();
					else
						upcards.add(card.getCardNoTypeValue());
					return true;
				}
			});
		else
			RoomOfflineInfo.getInstance().ListOtherCards1(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card card, int index) {
					if (!card.isUp())// 判断是否选中
						cards[index] = card.getCardNoTypeValue();
					else
						upcards.add(card.getCardNoTypeValue());
					return true;
				}
			});

		if (upcards.size() == 3 && upcards.get(0) == upcards.get(1)
				&& upcards.get(1) == upcards.get(2)) {

			int[] tempstraight = CardPromptUtil.selectStraight(cards);
			if (tempstraight.length > 0) {
				int index = tempstraight[tempstraight.length - 1]; // 找第一对
				if (offUserId == RoomOfflineFlag.AIPLAY0_SEAT_ID)
					RoomOfflineInfo.getInstance().getOtherCardExc0(index,
							new OffCardExc() {
								
								@Override
								public boolean onCardExc(Card card, int index) {
									card.setUp(true);
									return false;
								}
							});
				else
					RoomOfflineInfo.getInstance().getOtherCardExc1(index,
							new OffCardExc() {
								
								@Override
								public boolean onCardExc(Card card, int index) {
									card.setUp(true);
									return false;
								}
							});

			}
		}
	}
}
