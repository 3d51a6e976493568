/*
 * Handles the local player's touches on their own hand and draws that hand. A press on a card
 * starts a selection. Moves track the card under the finger. On release, calculateSelect either
 * toggles a pair (newTip) or toggles the pressed range (calculateStep), and setStraight2Card may
 * then complete a straight. If the finger rises above cardPositionY after pressing a card, the
 * raised cards are copied into arr as a floating preview, and releasing there plays them. The
 * touch state (touchDown, downSelectedIndex, moveSelectedIndex, move, arr under syncArr) is shared
 * with drawSelf, which highlights the range and draws the preview.
 */
package com.lanveria.lordland.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.ConfigUtil;
import com.lanveria.lordland.util.Flurry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonscaleCardPositionSounter {
	/**
	 * Pixels the first move must travel from downX before a drag starts reselecting; e.g. down at
	 * x=100, a move to 120 is ignored and a move to 140 calls calculateStep.
	 */
	private final int moveFlag = 32;

	/**
	 * X of the ACTION_DOWN that landed on a card; -1 until the first such press.
	 */
	private float downX = (float) -1.0;
	/**
	 * Set only when a press lands on a card in the hand area; it gates both the drag-out path in
	 * onClick and the range highlight in drawSelf.
	 */
	private boolean touchDown;
	/**
	 * True while a pressed finger is dragged above the hand; drawSelf draws the floating preview
	 * only when it is set.
	 */
	boolean move;
	GameBaseActivity gameActivity;
	/**
	 * Cleared once a drag first passes moveFlag; after that every move recalculates without the
	 * threshold.
	 */
	private boolean first = true;
	/**
	 * 手指按下时，选牌框的第一张牌的索引
	 */
	private int downSelectedIndex = -1;
	/**
	 * 手指滑动时，手指所在牌的索引；未滑动时为-1
	 */
	private int moveSelectedIndex = -1;
	/**
	 * Last finger position above the hand, used by drawSelf to anchor the preview.
	 */
	int moveX;
	int moveY;
	/**
	 * Used only as a lock object for arr, because onClick replaces or clears arr while drawSelf
	 * iterates it.
	 */
	byte[] syncArr = new byte[0];// 同步预览牌堆的列表的锁
	/**
	 * Raised cards captured during a drag, drawn following the finger; cleared on release and when
	 * the finger returns to the hand.
	 */
	List<Card> arr;
	/**
	 * Scratch data filled by the cardIndex callback and reset after each lookup.
	 */
	private int size;
	private float[] tempositionx;

	public NonscaleCardPositionSounter(GameBaseActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	/**
	 * X of the last ACTION_DOWN in the hand area, reset to 0 on UP or OUTSIDE; it lets a drag with
	 * nothing raised find the pressed card.
	 */
	private int positionX = 0;
	/**
	 * Scratch values written from callbacks inside newTip, because anonymous classes cannot assign
	 * method locals.
	 */
	private int temvalue = 0;
	private int temothervalue = 0;
	/**
	 * Set by the pair callback in newTip when a pair was toggled; it is read and cleared right
	 * after.
	 */
	private boolean flag = false;
	/**
	 * Whether the current release in calculateStep raised at least one card; published to
	 * UserSelf.
	 */
	private boolean tuoDongChuPai = false;
	/**
	 * Raised-card count after the previous setStraight2Card call, so straight completion runs only
	 * when the count reaches 2 from something other than 2 or 3.
	 */
	private int upcardpre = 0;

	/**
	 * @param event
	 * @param x
	 * @param y
	 * @return 是否已经处理过
	 */
	public boolean onClick(MotionEvent event, int x, int y) {
		// Reads the AI flag of client seat 2 under that user's lock; while it is AI-controlled the
		// touch is left unhandled.
		boolean isAiLocal = false;
		User u = gameActivity.mGameManager.seatManager
				.getUserByClientUserId(2);
		if (null != u) {
			synchronized (u) {
				isAiLocal = u.isAi();
			}
		}

		if (isAiLocal) {
			return false;
		} else {
			// Smaller y is higher on screen, so this branch covers touches above the hand.
			if (y <= RoomPositionConstant.cardPositionY) {
				// 与手牌交互
				if (touchDown) {
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						// Returns how many cards were queued to play; zero means nothing was
						// raised, so the release only resets state.
						int size = RoomInfo.getInstance().sendOutCard();
						if (size > 0) {
							// Route by room mode: 1 uses the room sender, 2 asks the offline
							// server only when seat 2 is next to play, and any other value sends
							// the queued cards as bytes over the client socket.
							if (RoomData.isRoomInside == 1) {
								gameActivity.getRoomSender().SendOutCard();
								Flurry.logEvent("拖动出牌", null);
							} else {
								if (RoomData.isRoomInside != 2) {
									RoomInfo.getInstance().sendOutCard();
									int outsize = RoomInfo.getInstance()
											.getSendOutListSize();
									List<Byte> list = new ArrayList<Byte>();
									for (int i = 0; i < outsize; i++) {
										list.add(RoomInfo.getInstance()
												.getSendOut(i));

									}
									gameActivity.clientsocket
											.sendoutcards(list);
								} else {
									if (RoomOfflineFlag.nextOutUserId == 2) {
										gameActivity.offlineserver
										.BCUserOutCard();
									}
								}
							}
							UserSelf.getInstance().setShaixuanshunzi(false);
							UserSelf.getInstance().setTuoDongChuPai(false);
						}
						// Reset whether or not cards were played, so the next press starts fresh
						// and drawSelf stops highlighting.
						downSelectedIndex = -1;
						moveSelectedIndex = -1;
						UserSelf.getInstance().reSelectSendOutCard();
						synchronized (syncArr) {
							if (null != arr) {
								arr.clear();
							}
						}
						touchDown = false;
						move = false;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Snapshot of the currently raised cards, which becomes the floating
						// preview.
						List<Card> temparr = getOutCard();
						if (temparr.size() > 0) {
							synchronized (syncArr) {
								arr = temparr;
							}
						} else {
							// Nothing is raised, so if a press position is known the card under it
							// is raised; the callback stops at that index.
							if (positionX != 0) {
								final int targetIndex = cardIndex(positionX);
								final List<Card> tempList = new ArrayList<Card>();
								RoomInfo.getInstance().ListMyCards(null,

								new RoomInfo.CardExc() {
									@Override
									public boolean onCardExc(Card card, int i) {
										if (i == targetIndex) {
											card.setUp(true);
											tempList.add(card);
											return false;
										}
										return true;
									}
								});

								if (temparr.size() > 0 && !move) {
									synchronized (syncArr) {
										arr = temparr;
									}
								}
							}
						}
						// Marks the drag as active and records the position drawSelf anchors the
						// preview to.
						move = true;
						moveX = x;
						moveY = y;
					}
				} else {
					// Finger above the hand without a press on a card: drop any preview.
					if (null != arr) {
						arr.clear();
					}
					move = false;
				}
				return false;
			} else {
				// Back in the hand area the preview is dropped; the selection is then updated from
				// this event and a straight may be completed, and the event counts as handled.
				if (null != arr) {
					arr.clear();
				}
				move = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					positionX = x;
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					positionX = 0;
				}
				calculateSelect(x, y, event.getAction());
				setStraight2Card();
				return true;
			}
		}
	}

	// 获取上牌的最新状态
	public List<Card> getOutCard() {
		// Collects raised cards in hand order into a new list; the visitor returns true so every
		// card is visited.
		final List<Card> arr = new ArrayList<Card>();
		RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int i) {
				if (card.isUp()) {
					arr.add(card);
				}
				return true;
			}
		});
		return arr;
	}

	/**
	 * @param x
	 * @return 返回按下的牌位于数组中的第几位；不在任何牌上时返回 -1
	 */
	private int cardIndex(float x) {
		// Copies each card's left x into tempositionx.
		RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {
			@Override
			public void onCardsExc(ArrayList<Card> cards) {
				size = cards.size();
				tempositionx = new float[size];
				for (int i = 0; i < cards.size(); i++) {
					tempositionx[i] = cards.get(i).getPositionX();
				}
			}
		}, null);
		int i;
		// Scans right to left. Card i spans from its left edge to the next card's left edge, and
		// the last card spans cardWidth. With lefts 100, 130, 160 and width 80, x=150 gives 1,
		// x=200 gives 2, and x=90 or exactly 130 gives -1 because the bounds are strict.
		for (i = size - 1; i >= 0; i--) {
			float tempLeft = tempositionx[i];
			float tempRight = 0f;
			if (i + 1 >= size) {
				tempRight = tempLeft + RoomPositionConstant.cardWidth;
			} else {
				tempRight = tempositionx[i + 1];
			}
			if (x > tempLeft && x < tempRight) {
				break;
			}
		}
		// Clears the scratch so the next lookup rereads the current hand.
		size = 0;
		tempositionx = null;
		return i;
	}

	/**
	 * 计算拖牌选中值。
	 * 
	 * @param x
	 * @param y
	 * @param action
	 */
	private void calculateSelect(float x, float y, int action) {
		// -1 means the touch is off every card, which is handled in the else branch.
		int i = cardIndex(x);
		if (i != -1) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Starts a press: records where it began and zeroes the selected count that
				// calculateStep rebuilds.
				touchDown = true;
				downX = x;
				downSelectedIndex = i;
				UserSelf.getInstance().select_num = 0;
				break;
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				touchDown = false;
				try {
					// A pair toggle by newTip replaces the range toggle; exceptions are logged so
					// a bad index does not abort touch handling.
					if (newTip(downSelectedIndex)) {

					} else {
						calculateStep(i);
					}
				} catch (Exception e) {
					Log.e(this, e);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// Tracks the card under the finger so drawSelf highlights the span between it and
				// downSelectedIndex.
				moveSelectedIndex = i;
				if (first) {
					if (Math.abs(x - downX) > moveFlag) {
						first = false;
						calculateStep(i);
					}
				} else {
					calculateStep(i);
				}
				break;
			default:
				break;
			}
		} else {
			switch (action) {
			// Releasing off the cards ends the press without toggling anything.
			case MotionEvent.ACTION_UP:
				touchDown = false;
				UserSelf.getInstance().select_num = 0;
				downSelectedIndex = -1;
				moveSelectedIndex = -1;
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 上家出对子且所点的牌更大时，自动选中或取消同值的对子
	 */

	public boolean newTip(int index) {
		// A negative index means no card was pressed.
		if (index < 0) {
			return false;
		} else {
			Log.i("lili", "划选" + index);
		}
		final int size = RoomInfo.getInstance().getMyCardsSize();
		// Reads the pressed card's value into temvalue; 0 is treated as no value and ends the
		// check.
		RoomInfo.getInstance().getMyCardExc(index, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int i) {
				if (index < size) {
					temvalue = card.getCardNoTypeValue();
				}
				return false;
			}
		});
		if (temvalue == 0) {
			return false;
		}
		int othersize = RoomInfo.getInstance().getOtherCardsSendOutSize();
		Log.i("lili", "上家出牌   size:" + othersize);
		// Acts only when the other player's last play had exactly two cards and the pressed card's
		// value is strictly higher than their first card's value.
		if (othersize == 2) {
			RoomInfo.getInstance().getOtherCardsSendOutExc(0,
					new RoomInfo.CardExc() {
						@Override
						public boolean onCardExc(Card card, int i) {
							temothervalue = card.getCardNoTypeValue();
							Log.i("lili", "上家出牌--:" + temothervalue);
							return false;
						}
					});
			if (temvalue <= temothervalue) {
				return false;
			}
			temothervalue = 0;
		} else {
			return false;
		}
		// Each entry of pair is used as the index of a pair's first card, with the second at
		// index+1; the loop stops at the first entry whose second card lies outside the hand.
		CardPromptUtil.getPair(CardPromptUtil.getMyByteValue());
		for (int k = 0; k < CardPromptUtil.pair.size(); k++) {
			final int tempindex = CardPromptUtil.pair.get(k);
			if (tempindex + 1 < size && tempindex < size) {
				RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {
					@Override
					public void onCardsExc(ArrayList<Card> cards) {
						// For the pair matching the pressed value: if both cards are up, both go
						// down, otherwise both go up. E.g. against a pair of 5s, pressing a 9 with
						// two lowered 9s at 4 and 5 raises both and returns true.
						if (cards.get(tempindex).getCardNoTypeValue() == temvalue) {
							if (cards.get(tempindex).isUp()
									&& cards.get(tempindex + 1).isUp()) {
								cards.get(tempindex).setUp(false);
								cards.get(tempindex + 1).setUp(false);
							} else {
								if (!cards.get(tempindex).isUp()) {
									cards.get(tempindex).setUp(true);
								}
								if (!cards.get(tempindex + 1).isUp()) {
									cards.get(tempindex + 1).setUp(true);
								}
							}
							flag = true;
						}
					}
				}, null);
				if (flag) {
					flag = false;
					return true;
				}
			} else {
				break;
			}
		}
		return false;
	}

	private void setStraight2Card() {
		// Each entry is {hand index, value} of a raised card.
		final ArrayList<int[]> upcards = new ArrayList<int[]>();
		RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int i) {
				if (card.isUp()) {
					int[] c = { i, card.getCardNoTypeValue() };
					upcards.add(c);
				}
				return true;
			}
		});
		// Acts only when exactly two cards of different values are up and the previous count was
		// not 2 or 3.
		if (upcards.size() == 2) {
			if (upcards.get(0)[1] == upcards.get(1)[1]) {
			} else if (upcardpre == 3 || upcardpre == 2) {
			} else {
				int temc = -1;
				// A result other than -1 is passed back as a hand index to leave out on a second
				// try.
				temc = straightSelect(upcards, temc);
				if (temc != -1) {
					temc = straightSelect(upcards, temc);
				}
			}
		}
		upcardpre = upcards.size();
		upcards.clear();
	}

	public int straightSelect(final ArrayList<int[]> upcards, final int temc) {
		// card1 is the value of the earlier raised card in hand order, card2 the later one.
		final int card1 = upcards.get(0)[1];
		final int card2 = upcards.get(1)[1];
		// Hand values by index; slots past the hand, and index temc when it is set, stay 0.
		final int[] cards = new int[20];
		RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int i) {
				int notypev = card.getCardNoTypeValue();
				if (temc == -1) {
					cards[i] = notypev;
				} else {
					if (i != temc) {
						cards[i] = notypev;
					}
				}
				return true;
			}
		});
		// Entries of -1 in the result are unused; fc records whether both raised values appear in
		// the straight found.
		int[] tempstraight = CardPromptUtil.selectStraight(cards);
		boolean[] fc = new boolean[2];
		// Cards still needed beyond the span to make five; e.g. 9 and 6 give 4-3 = 1.
		int cardcount = 4 - (card1 - card2);
		for (int i = 0; i < tempstraight.length; i++) {
			if (tempstraight[i] != -1) {
				int cv = cards[tempstraight[i]];
				if (card1 == cv) {
					fc[0] = true;
				}
				if (card2 == cv) {
					fc[1] = true;
				}
			}
		}
		if (fc[0] && fc[1]) {
			if (cardcount >= 0) {
				// Raises one card of each value strictly between the two, e.g. a 7 and an 8 for 9
				// and 6, then extends by cardcount in clockWiseSelect.
				int ccount = card1 - card2 - 1;
				for (int i = 1; i <= ccount; i++) {
					final int offset = i;
					RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
						@Override
						public boolean onCardExc(Card card, int i) {
							if (card.getCardNoTypeValue() == card2 + offset) {
								card.setUp(true);
								return false;
							}
							return true;
						}
					});
				}
				clockWiseSelect(cardcount, card2, card1);
			} else {
				// Span wider than five: raises one card of each value from card2 up to card1-1.
				for (int i = 0; i < card1 - card2; i++) {
					final int cardvalue = card2 + i;
					RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
						@Override
						public boolean onCardExc(Card card, int i) {
							if (cardvalue == card.getCardNoTypeValue()) {
								card.setUp(true);
								return false;
							}
							return true;
						}
					});
				}
			}
			// 0 reports success; otherwise the straight's first index is returned for
			// setStraight2Card.
			return 0;
		} else {
			return tempstraight[0];
		}
	}

	private boolean clockWiseSelect(final int cardcount, final int card2,
			final int card1) {
		final boolean[] isStraight = new boolean[cardcount];
		for (boolean stra : isStraight) {
			stra = false;
		}
		// isStraight[j-1] is true when the hand holds a card of value card1+j below 15.
		for (int j = 1; j <= cardcount; j++) {
			final int cardvalue = card1 + j;
			final int jPos = j;
			RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
				@Override
				public boolean onCardExc(Card card, int i) {
					if (card.getCardNoTypeValue() == cardvalue
							&& cardvalue < 15) {
						isStraight[jPos - 1] = true;
						return false;
					}
					return true;
				}
			});

		}
		boolean flag = true;
		for (boolean stra : isStraight) {
			flag &= stra;
		}
		// Every needed value above card1 is held, so one card of each is raised; with cardcount 0
		// the array is empty and this branch raises nothing.
		if (flag) {
			for (int i = 1; i <= cardcount; i++) {
				final int cardvalue = card1 + i;
				RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
					@Override
					public boolean onCardExc(Card card, int i) {
						if (card.getCardNoTypeValue() == cardvalue) {
							card.setUp(true);
							return false;
						}
						return true;
					}
				});

			}
			return true;
		} else {
			// 找出计数器值
			int breakcount = -1;
			// First offset above card1 that is missing.
			for (int i = 0; i < cardcount; i++) {
				if (!isStraight[i]) {
					breakcount = i;
					break;
				}
			}
			if (breakcount != -1) {
				// Raises the values held below the gap above card1, then the remaining
				// cardcount-breakcount from card2-1 downward. E.g. 9 and 6 with no 10: breakcount
				// 0, one 5 is raised if held, giving 5 to 9.
				for (int j = 1; j <= breakcount; j++) {
					final int bc = j;
					RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
						@Override
						public boolean onCardExc(Card card, int i) {
							if (card.getCardNoTypeValue() == card1 + bc) {
								card.setUp(true);
								return false;
							}
							return true;
						}
					});

				}
				for (int j = 1; j <= cardcount - breakcount; j++) {
					final int bc = j;
					RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
						@Override
						public boolean onCardExc(Card card, int i) {
							if (card.getCardNoTypeValue() == card2 - bc) {
								card.setUp(true);
								return false;
							}
							return true;
						}
					});
				}
			}
			return false;
		}

	}

	/**
	 * @param index
	 *            手指按下的那张牌的位于数组的第几位 值为-1代表按到牌的外面
	 */
	private void calculateStep(final int index) {
		final int size = RoomInfo.getInstance().getMyCardsSize();
		if (index == -1) { // 按到外面
			final int half = size / 2;
		}
		// Selection is applied only on release.
		if (!touchDown) { // 当手指弹开时
			tuoDongChuPai = false;
			int selected_first_card_index = 0;
			// Values of the selected cards in hand order, with -1 filling unused slots.
			int selected_cards_values[] = new int[20];
			for (int i = 0; i < selected_cards_values.length; i++) {
				selected_cards_values[i] = -1;
			}
			int k = 0;
			boolean first = true;
			for (int i = 0; i < size; i++) {
				if (moveSelectedIndex == -1) {
					if (i == downSelectedIndex) {
						final int slot = k;
						if (first) {
							selected_first_card_index = i;
							first = false;
						}
						RoomInfo.getInstance().getMyCardExc(i,
								new RoomInfo.CardExc() {
									@Override
									public boolean onCardExc(Card card, int i) {
										selected_cards_values[slot] = card
												.getCardNoTypeValue();
										return false;
									}
								});
						k++;
						UserSelf.getInstance().select_num += 1;
					}
				} else {
					// The product is at most 0 only when i lies between downSelectedIndex and
					// moveSelectedIndex inclusive, in either direction; e.g. with down 2 and move
					// 5, i=3 gives -2 and is in, i=6 gives 4 and is out.
					if ((i - downSelectedIndex) * (i - moveSelectedIndex) <= 0) { // 在新选择的范围内
						final int slot = k;
						if (first) {
							selected_first_card_index = i;
							first = false;
						}

						RoomInfo.getInstance().getMyCardExc(i,
								new RoomInfo.CardExc() {
									@Override
									public boolean onCardExc(Card card, int i) {
										selected_cards_values[slot] = card
												.getCardNoTypeValue();
										return false;
									}
								});
						k++;
						UserSelf.getInstance().select_num += 1;

					}
				}

			}
			// 这里包含通用提示的细节
			final int[] indexx = CardPromptUtil
					.selectChoose(selected_cards_values);
			// The suggestion holds offsets from the first selected card; each is toggled, an
			// offset at or past size maps to the last card, and a negative one is skipped. E.g.
			// first card 3 and {0, 2} toggle cards 3 and 5.
			if (indexx != null && indexx.length > 0 && indexx[0] != -1) {
				for (int i = 0; i < indexx.length; i++) {
					boolean flagDone = true;
					int tempindex = 0;
					if (indexx[i] >= size) {
						tempindex = size - 1;
					} else if (indexx[i] >= 0) {
						tempindex = indexx[i] + selected_first_card_index;
					} else {
						flagDone = false;
					}
					if (flagDone) {
						RoomInfo.getInstance().getMyCardExc(tempindex,
								new RoomInfo.CardExc() {
									@Override
									public boolean onCardExc(Card card, int i) {
										if (!card.isUp()) {
											card.setUp(true);
											tuoDongChuPai = true;
										} else {
											card.setUp(false);
										}
										return false;
									}
								});
					}
				}
				UserSelf.getInstance().setTuoDongChuPai(tuoDongChuPai);
			} else {

				// No suggestion: every card in the range is toggled one by one.
				for (int i = 0; i < size; i++) {
					if (moveSelectedIndex == -1) {
						if (i == downSelectedIndex) {
							RoomInfo.getInstance().getMyCardExc(i,
									new RoomInfo.CardExc() {
										@Override
										public boolean onCardExc(Card card,
												int i) {
											if (!card.isUp()) {
												card.setUp(true);
												tuoDongChuPai = true;

											} else {
												card.setUp(false);
											}
											return false;
										}
									});
						}
					} else {
						if ((i - downSelectedIndex)
								* (i - moveSelectedIndex) <= 0) { // 在新选择的范围内
							RoomInfo.getInstance().getMyCardExc(i,
									new RoomInfo.CardExc() {
										@Override
										public boolean onCardExc(Card card,
												int i) {
											if (!card.isUp()) {
												card.setUp(true);
												tuoDongChuPai = true;
											} else {
												card.setUp(false);
											}
											return false;
										}
									});
						}
					}
				}
				UserSelf.getInstance().setTuoDongChuPai(tuoDongChuPai);
			}

			// Clears the range so drawSelf stops highlighting it.
			downSelectedIndex = -1;
			moveSelectedIndex = -1;
		}

	}

	public void drawSelf(Canvas canvas) {
		boolean isAiLocal = false;
		User u = gameActivity.mGameManager.seatManager
				.getUserByClientUserId(2);
		if (null != u) {
			synchronized (u) {
				isAiLocal = u.isAi();
			}
		}
		// When the seat is AI-controlled, every card gets the translucent overlay.
		final boolean isAi = isAiLocal;
		RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int i) {
				// While pressing, cards between the press and the finger are drawn with the
				// overlay; all other cards are drawn plainly.
				if (touchDown) {
					if (downSelectedIndex != -1) {
						if (moveSelectedIndex == -1) {
							if (i == downSelectedIndex) {
								drawCard(canvas, false, card.isUp(),
										card.texture, card.upPositionY,
										card.positionY, card.positionX,
										card.cardWidth, card.cardHeight, isAi);
							} else {
								drawCard(canvas, false, card.isUp(),
										card.texture, card.upPositionY,
										card.positionY, card.positionX,
										card.cardWidth, card.cardHeight, isAi);
							}
						} else {
							if ((i - downSelectedIndex)
									* (i - moveSelectedIndex) <= 0) { // 在新选择的范围内
								drawCard(canvas, true, card.isUp(),
										card.texture, card.upPositionY,
										card.positionY, card.positionX,
										card.cardWidth, card.cardHeight, isAi);
							} else {
								drawCard(canvas, false, card.isUp(),
										card.texture, card.upPositionY,
										card.positionY, card.positionX,
										card.cardWidth, card.cardHeight, isAi);
							}
						}
					} else {
						drawCard(canvas, false, card.isUp(), card.texture,
								card.upPositionY, card.positionY,
								card.positionX, card.cardWidth,
								card.cardHeight, isAi);
					}
				} else {
					drawCard(canvas, false, card.isUp(), card.texture,
							card.upPositionY, card.positionY, card.positionX,
							card.cardWidth, card.cardHeight, isAi);
				}
				return true;
			}
		});
		/** 绘制拖牌 **/
		if (move && arr != null) {
			// The preview sits 40 left and 100 above the finger. With temp 500, x1 25 and 4 cards:
			// x=300 gives 325 to 400; x=520 is between 500 and 575, so cards sit at 525 to 600;
			// x=700 gives 650 to 725.
			int x = moveX - 40;
			int y = moveY - 100;
			int temp = RoomPositionConstant.screenWidth / 2;
			int x1 = RoomPositionConstant.getMutiScreen(R.dimen.layx25);
			synchronized (syncArr) {
				if (x < temp) { // 左边
					for (int i = 0; i < arr.size(); i++) {
						Card card = arr.get(i);
						x += x1;
						drawCard(canvas, x, y, card.texture);
					}
				} else if (x > temp && x < (arr.size() - 1) * x1 + temp) { // 中间
					for (int i = 0; i < arr.size(); i++) {
						Card card = arr.get(i);
						drawCard(canvas, (i + 1) * x1 + temp, y, card.texture);
					}
				} else { // 右边
					x = x - (arr.size() - 1) * x1;
					for (int i = 0; i < arr.size(); i++) {
						Card card = arr.get(i);
						x += RoomPositionConstant
								.getMutiScreen(R.dimen.layx25);
						drawCard(canvas, x, y, card.texture);
					}
				}
			}
		}
	}

	/**
	 * One Rect shared by both drawCard overloads; it is reset only when the position or size
	 * differs.
	 */
	private Rect rect = new Rect();

	/**
	 * Draws the pooled bitmap scaled into a cardWidth by cardHeight box at x, y; nothing is drawn
	 * if the pool returns null.
	 */
	public void drawCard(Canvas canvas, int x, int y, int[] texture) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		Bitmap cardBmp = bpool.getBitmapWithCache(texture, ConfigUtil.getX(86),
				ConfigUtil.getX(117));
		if (null != cardBmp) {
			if (rect.left != x || rect.top != y
					|| rect.width() != RoomPositionConstant.cardWidth
					|| rect.height() != RoomPositionConstant.cardHeight) {
				rect.set(x, y, RoomPositionConstant.cardWidth + x,
						RoomPositionConstant.cardHeight + y);
			}
			canvas.drawBitmap(cardBmp, null, rect, null);
		}
	}

	public void drawCard(Canvas canvas, boolean isTouch, boolean isUp,
			int[] texture, float upPositionY, float positionY,
			float positionX, int cardWidth, int cardHeight, boolean isAi) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		Bitmap cardBmp = bpool.getBitmapWithCache(texture, ConfigUtil.getX(86),
				ConfigUtil.getX(117));
		// Raised cards are drawn at upPositionY.
		float tempPositionY = isUp ? upPositionY : positionY;
		if (null != cardBmp) {
			if (rect.left != positionX || rect.width() != cardWidth
					|| rect.top != tempPositionY
					|| rect.height() != cardHeight) {
				rect.set((int) positionX, (int) tempPositionY,
						(int) (cardWidth + positionX),
						(int) (cardHeight + tempPositionY));
			}
			if (isTouch) {
				canvas.drawBitmap(cardBmp, null, rect, null);
				drawRoundRect(canvas, rect);
			} else {
				canvas.drawBitmap(cardBmp, null, rect, null);
				if (isAi) {
					drawRoundRect(canvas, rect);
				}
			}
		}
	}

	/**
	 * Overlays the card with a rounded rectangle at alpha 100 of 255, using the pooled RectF and
	 * Paint.
	 */
	private void drawRoundRect(Canvas canvas, Rect rect) {
		RectF airect = CVPool.getRectF();
		airect.set(rect);
		Paint paint = CVPool.getPaint();
		paint.setAlpha(100);
		canvas.drawRoundRect(airect, RoomPositionConstant.cardRectRound,
				RoomPositionConstant.cardRectRound, paint);
	}

	public void sort(ArrayList<Byte> pokerArr) {
		Collections.reverse(pokerArr);
		Collections.reverse(pokerArr);
	}
}
