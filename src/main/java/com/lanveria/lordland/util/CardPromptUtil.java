/*
 * Works out play hints for a card game from arrays of card values in which equal values sit next
 * to each other. An init method loads one hand into myCardValue, either the player's own or one of
 * two hands from RoomOfflineInfo. It then splits that hand into static index lists for singles,
 * pairs, triples, fours and the king pair. proChose classifies the opponent's last play with
 * judgeHandCard and fills an index buffer with a matching combination from those lists, falling
 * back to bombs. promptTimes and the tip counters persist between calls, so repeated prompts step
 * to later candidates. The select* methods work separately on a swiped selection, grouping equal
 * values to name a type or pull out a straight or chain of pairs.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.UserSelf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardPromptUtil {

	/**
	 * Set by getBomb and getKingBomb when the hint they return is a four-of-a-kind or the king
	 * pair; set by proChose after every prompt.
	 */
	public static boolean isBomb = false;
	public static boolean isChosing = false;
	public static boolean isHas = false;
	public static boolean isKings = false;
	/**
	 * Values of the hand under analysis, replaced by each get*ByteValue call; every index stored
	 * in the lists below points into this array.
	 */
	public static int[] myCardValue;// 手牌数值
	/**
	 * One index per distinct value, namely the last position of its run, in ascending value order
	 * after getSingle reverses the list.
	 */
	public static ArrayList<Integer> single = new ArrayList<Integer>();
	/**
	 * Indices of values that occur exactly once, excluding the king pair; getKings must run first
	 * for that exclusion to apply.
	 */
	public static ArrayList<Integer> noRepeat = new ArrayList<Integer>();// 不包括重复牌
	public static ArrayList<Integer> pair = new ArrayList<Integer>();// 重对
	public static ArrayList<Integer> all_pairs = new ArrayList<Integer>();// 所有对子
	public static ArrayList<Integer> three = new ArrayList<Integer>();// 重三
	public static ArrayList<Integer> four = new ArrayList<Integer>();// 重四
	public static ArrayList<Integer> kings = new ArrayList<Integer>();// 王炸
	public static ArrayList<Integer> forSingle = new ArrayList<Integer>();// 比手牌大的单牌、对牌以及三重
	public static ArrayList<Integer> forPair = new ArrayList<Integer>();// 比手牌大的对牌以及三重
	/**
	 * Offset of the next candidate for repeated prompts against the same play; zero means first
	 * prompt and makes proChose classify the play again.
	 */
	public static int promptTimes = 0;// 用于提示所剩顺子或同张牌用
	/**
	 * Code set by judgeHandCard: the card count times ten plus a shape variant, except 1 and 3 for
	 * a single and a triple.
	 */
	private static int holeCardType;// 当前牌型
	/**
	 * Reused result buffer of hand indices, with -1 marking an empty slot; proChose returns this
	 * same array, so each call overwrites what the previous caller received.
	 */
	private static int[] b_selfOut = new int[18];
	/**
	 * Number of four-of-a-kind bombs already offered, and separately the number of king-pair
	 * offers; both are reset only by init(ps), init0 and init1.
	 */
	public static int tip_Bomb_count = 0;
	public static int tip_King_count = 0;

	/**
	 * Sizes myCardValue to the player's card count, then fills it through the list callback using
	 * the position index it is given; the returned array is the field itself.
	 */
	public static int[] getMyByteValue() {
		final int size = RoomInfo.getInstance().getMyCardsSize();
		myCardValue = new int[size];
		RoomInfo.getInstance().ListMyCards(null,
				new RoomInfo.CardExc() {
					@Override
					public boolean onCardExc(final Card mahjongInfo, final int i) {
						myCardValue[i] = mahjongInfo.getCardNoTypeValue();
						return true;
					}
				});
		return myCardValue;
	}

	public static int[] getOther0ByteValue() {
		final int size = RoomOfflineInfo.getInstance().getOther0ListSize();
		myCardValue = new int[size];
		RoomOfflineInfo.getInstance().ListOtherCards0(null,
				new RoomOfflineInfo.OffCardExc() {
					@Override
					public boolean onCardExc(final Card mahjongInfo, final int i) {
						myCardValue[i] = mahjongInfo.getCardNoTypeValue();
						return true;
					}
				});
		return myCardValue;
	}

	public static int[] getOther1ByteValue() {
		final int size = RoomOfflineInfo.getInstance().getOther1ListSize();
		myCardValue = new int[size];
		RoomOfflineInfo.getInstance().ListOtherCards1(null,
				new RoomOfflineInfo.OffCardExc() {
					@Override
					public boolean onCardExc(final Card mahjongInfo, final int i) {
						myCardValue[i] = mahjongInfo.getCardNoTypeValue();
						return true;
					}
				});
		return myCardValue;
	}

	/**
	 * 计算得到所有单牌
	 * 
	 */
	public static void getSingle(int[] vm) {
		// Adds an index wherever a value differs from the next one, then always adds the last
		// index. For example, vm 10,10,9,7,7 gives 1,2,4, reversed to 4,2,1 (values 7,9,10).
		synchronized (single) {
			single.removeAll(single);
			int size = vm.length;
			for (int i = 0; i < size - 1; i++) {
				if (vm[i] != vm[i + 1]) {
					single.add(i);
				}
			}
			single.add(size - 1);
		}
		Collections.reverse(single);// 反转使得单牌从小到大
	}

	/**
	 * 计算得到除三重四重外的所有单牌
	 * 
	 */
	public static void getNoRepeat(int[] vm) {
		// Walks the hand run by run and skips runs of two, three or four, adding only indices
		// whose neighbour differs. For example, 12,12,12,9,7,7,5 adds 3 in the loop and 6 at the
		// end, giving 6,3 after the reversal.
		noRepeat.clear();
		int size = vm.length;
		for (int i = 0; i < size; i++) {
			if (i + 1 < size && vm[i] != vm[i + 1]) {
				noRepeat.add(i);
			} else if (i + 2 < size && vm[i] != vm[i + 2]) {
				i++;
			} else if (i + 2 < size && vm[i] == vm[i + 2]) {
				if (i + 3 < size && vm[i] != vm[i + 3]) {
					i += 2;
				} else if (i + 3 < size && vm[i] == vm[i + 3]) {
					i += 3;
				}
			}
		}
		// The loop can only compare forward, so the final card is checked against its predecessor
		// here; a one-card hand is kept directly.
		if (size >= 2 && vm[size - 1] != vm[size - 2]) {
			noRepeat.add(size - 1);
		} else if (size == 1) {
			noRepeat.add(size - 1);
		}
		noRepeat.removeAll(kings);
		Collections.reverse(noRepeat);// 反转使得单牌从小到大
	}

	/**
	 * 计算得到所有比手牌大的单牌、对牌以及三重,forSingle
	 * 
	 */
	public static void getForSingle(int[] ps) {
		// Collects candidates above ps[0] in this order: unique singles first, then the first
		// index of pure pairs, then triples. That order means intact singles are offered before a
		// pair or triple has to be broken; noRepeat, pair and three must already be computed.
		forSingle.clear();
		for (int i = 0; i < noRepeat.size(); i++) {
			if (myCardValue[noRepeat.get(i)] > ps[0]) {
				forSingle.add(noRepeat.get(i));
			}
		}
		for (int i = 0; i < pair.size(); i++) {
			if (myCardValue[pair.get(i)] > ps[0]) {
				forSingle.add(pair.get(i));
			}
		}
		for (int i = 0; i < three.size(); i++) {
			if (myCardValue[three.get(i)] > ps[0]) {
				forSingle.add(three.get(i));
			}
		}
	}

	/**
	 * 计算得到所有比手牌大的对牌以及三重
	 * 
	 */
	public static void getForPair(int[] ps) {
		// Same as getForSingle but limited to pure pairs and then triples, each compared by value
		// against ps[0].
		forPair.clear();
		for (int i = 0; i < pair.size(); i++) {
			if (myCardValue[pair.get(i)] > ps[0]) {
				forPair.add(pair.get(i));
			}
		}
		for (int i = 0; i < three.size(); i++) {
			if (myCardValue[three.get(i)] > ps[0]) {
				forPair.add(three.get(i));
			}
		}
	}

	/**
	 * 计算得到手牌中所有的对牌
	 * 
	 */
	public static void getPair(int[] vm) {
		// pair receives only runs of exactly two; all_pairs also receives the first index of every
		// run of three or four, so those runs can be split into a pair. Each branch skips past the
		// whole run, so a run is counted once.
		synchronized (pair) {
			synchronized (all_pairs) {
				pair.clear();
				all_pairs.clear();
				int size = vm.length;
				for (int i = 0; i < size - 1; i++) {
					if (vm[i] == vm[i + 1]) {
						if (i + 2 < size && vm[i] != vm[i + 2]) {// 普通一对
							pair.add(i);
							all_pairs.add(i);
							i++;
						} else if (i + 2 < size && vm[i] == vm[i + 2]) {// 三重
							all_pairs.add(i);
							i += 2;
						} else if (i + 3 < size && vm[i] == vm[i + 3]) {// 三重四重
							all_pairs.add(i);
							i += 3;
						} else if (i == size - 2) {// 普通一对
							pair.add(i);
							all_pairs.add(i);
							break;
						}
					}
				}
				Log.i("all_pairs.size()  = " + all_pairs.size());
				Collections.reverse(pair);// 反转使得对牌从小到大
				Collections.reverse(all_pairs);// 反转使得对牌从小到大
			}
		}
	}

	/**
	 * 计算得到手牌中所有的三重牌
	 */
	public static void getThree(int[] vm) {
		// Records the first index of each run of exactly three. A run of four is skipped whole,
		// and a triple ending the hand is caught by the i == size - 3 branch because i + 3 is then
		// out of range. For example, 8,8,8,8,6,6,6 yields only index 4.
		three.removeAll(three);
		int size = vm.length;
		for (int i = 0; i < size - 2; i++) {
			if (vm[i] == vm[i + 1] && vm[i] == vm[i + 2]) {
				if (i + 3 < size && vm[i] != vm[i + 3]) {// 三重
					three.add(i);
					i += 2;
				} else {
					if (i == size - 3) {// 末尾的三重
						three.add(i);
						break;
					}
					i += 3;
				}
			}
		}
		Collections.reverse(three);// 反转使得三重从小到大
	}

	/**
	 * 计算得到手牌中所有的四重牌
	 * 
	 */
	public static void getFour(int[] vm) {
		// Records the first index of each run of four and jumps past it, so a bomb's cards sit at
		// that index and the next three.
		four.removeAll(four);
		int size = vm.length;
		for (int i = 0; i < size - 3; i++) {
			if (vm[i] == vm[i + 1] && vm[i] == vm[i + 2] && vm[i] == vm[i + 3]) {
				four.add(i);
				i += 3;
			}
		}
		Collections.reverse(four);// 反转使得炸弹从小到大
	}

	/**
	 * 查找王炸
	 * 
	 */
	public static void getKings(int[] vm) {
		// Records indices 0 and 1 only when the hand starts with 28 followed by 27, so the pair is
		// found only at the front of the array.
		kings.removeAll(kings);
		if (vm.length >= 2 && vm[1] == 27 && vm[0] == 28) {
			kings.add(0);
			kings.add(1);
		}
	}

	/**
	 * 提示当前出牌
	 * 
	 */
	public static int[] proChose(int[] ps) {
		// Classifies only on the first prompt, so repeated prompts keep the same type while
		// promptTimes moves through candidates.
		if (promptTimes == 0) {
			judgeHandCard(ps);
		}
		for (int i = 0; i < b_selfOut.length; i++) {
			b_selfOut[i] = -1;
		}
		int j = 0;
		// Chooses by the number of cards the opponent played; sizes 13 and 17, and any other
		// unlisted size, leave the buffer empty.
		switch (RoomInfo.getInstance().getOtherCardsSendOutSize()) {
		case 1: // 单牌
			getBigger(j, ps, b_selfOut, forSingle, 0, 1);
			getBomb(b_selfOut);
			break;
		case 2: // 单对
			// Code 20 means the played pair's value is above 15; no pair or bomb hint is offered
			// against it.
			if (holeCardType != 20) {// 王对不参与其他提示
				getBigger(j, ps, b_selfOut, forPair, 0, 2);
				getBomb(b_selfOut);
			}
			break;
		case 3: // 三重
			getBigger(j, ps, b_selfOut, three, 0, 3);
			getBomb(b_selfOut);
			break;
		case 4: // 三重带单或四重
			if (holeCardType == 40) {// 四重
				getBigger(j, ps, b_selfOut, four, 0, 4);
				getKingBomb(b_selfOut);
			} else if (holeCardType == 41) {
				// Compares against ps[1], which lies inside the triple whether the single kicker
				// sorts before or after it; the kicker goes into slot 3.
				getBigger(j, ps, b_selfOut, three, 1, 3);
				if (b_selfOut[0] != -1) {
					for (int i = 0; i < noRepeat.size(); i += 2) {
						if (noRepeat.get(i) != b_selfOut[0]) {// 放入除当前三重外最小的单牌
							b_selfOut[3] = noRepeat.get(0);
							break;
						}
					}
					if (b_selfOut[3] == -1) {// 放入除当前三重外最小的对牌
						for (int i = 0; i < pair.size(); i++) {
							if (myCardValue[pair.get(i)] != myCardValue[b_selfOut[0]]) {
								Log.i("single 0   " + pair.get(0) + "**" + b_selfOut[0]);
								b_selfOut[3] = pair.get(i);
								break;
							}
						}
						for (int i = 0; i < three.size(); i++) {// 放入除当前三重外最小的三重
							if (myCardValue[three.get(i)] != myCardValue[b_selfOut[0]]) {
								Log.i("single 0   " + three.get(0) + "**" + b_selfOut[0]);
								b_selfOut[3] = three.get(i);
								break;
							}
						}
					}
				}
				// Either part missing means no valid triple-plus-one, so slot 0 is cleared;
				// getBomb only acts when slot 0 is -1.
				if (b_selfOut[0] == -1 || b_selfOut[3] == -1) {
					b_selfOut[0] = -1;
					getBomb(b_selfOut);
				}
			}
			break;
		case 5: // 三重带对或顺子
			if (holeCardType == 50) {// 三重带对
				// Compares against ps[2], which falls inside the triple whether the pair sorts
				// before or after it; the pair fills slots 3 and 4, using adjacent indices.
				getBigger(j, ps, b_selfOut, three, 2, 3);// 带对
				if (b_selfOut[0] != -1) {
					for (int i = 0; i < pair.size(); i += 2) {
						if (pair.get(i) != b_selfOut[0]) {// 放入除当前三重外最小的对牌
							b_selfOut[3] = pair.get(i);
							b_selfOut[4] = b_selfOut[3] + 1;
							break;
						}
					}
					if (b_selfOut[3] == -1) {
						for (int i = 0; i < three.size(); i++) {
							if (myCardValue[three.get(i)] != myCardValue[b_selfOut[0]]) {
								b_selfOut[3] = three.get(i);
								b_selfOut[4] = b_selfOut[3] + 1;
								break;
							}
						}
					}
				}
				if (b_selfOut[0] == -1 || b_selfOut[3] == -1) {
					b_selfOut[0] = -1;
					getBomb(b_selfOut);
				}
			} else if (holeCardType == 51) {
				judgeStraight(ps, 5, b_selfOut);
			}
			break;
		case 6: // 顺子、连对、飞机或四带两单
			if (holeCardType == 60) {
				judgeStraight(ps, 6, b_selfOut);
			} else if (holeCardType == 61) {
				judgeShiftPairs(ps, 3, b_selfOut);
			} else if (holeCardType == 62) {
				judgeShiftThrees(ps, 2, b_selfOut, 0);
			} else if (holeCardType == 63) {
				// Compares against ps[2], which lies inside the four wherever the two single
				// kickers sort; the kickers fill slots 4 and 5, or a pair fills them when singles
				// are missing.
				getBigger(j, ps, b_selfOut, four, 2, 4);
				if (b_selfOut[0] != -1) {
					for (int i = 0; i < noRepeat.size(); i++) {
						if (noRepeat.size() >= 2) {
							b_selfOut[4] = noRepeat.get(0);
							b_selfOut[5] = noRepeat.get(1);
							break;
						}
					}
					if (b_selfOut[4] == -1) {
						for (int i = 0; i < pair.size(); i++) {
							b_selfOut[4] = pair.get(0);
							b_selfOut[5] = b_selfOut[4] + 1;
							break;
						}
					}
				}
				if (b_selfOut[0] == -1 || b_selfOut[4] == -1) {
					b_selfOut[0] = -1;
					getBomb(b_selfOut);
				}
			}
			break;
		case 7: // 顺子
			if (holeCardType == 70) {
				judgeStraight(ps, 7, b_selfOut);
			}
			break;
		case 8: // 顺子、连对、四带两对或飞机带单
			if (holeCardType == 80) {
				judgeStraight(ps, 8, b_selfOut);
			} else if (holeCardType == 81) {
				judgeShiftPairs(ps, 4, b_selfOut);
			} else if (holeCardType == 82) {
				// Four with two pairs: the four takes slots 0 to 3 and the two lowest pairs take
				// slots 4 to 7; it only succeeds when at least two pure pairs exist.
				getBigger(j, ps, b_selfOut, four, 4, 4);
				if (b_selfOut[0] != -1) {
					for (int i = 0; i < pair.size(); i++) {
						if (pair.size() >= 2) {
							b_selfOut[4] = pair.get(0);
							b_selfOut[5] = b_selfOut[4] + 1;
							b_selfOut[6] = pair.get(1);
							b_selfOut[7] = b_selfOut[6] + 1;
						}
						break;
					}
				}
				if (b_selfOut[0] == -1 || b_selfOut[4] == -1) {
					b_selfOut[0] = -1;
					getBomb(b_selfOut);
				}
			} else if (holeCardType == 83) {
				judgeShiftThrees(ps, 2, b_selfOut, 1);
			}
			break;
		case 9: // 顺子或三连飞机
			if (holeCardType == 90) { // 顺子
				judgeStraight(ps, 9, b_selfOut);
			} else { // 三连飞机
				judgeShiftThrees(ps, 3, b_selfOut, 0);
			}
			break;
		case 10: // 顺子、连对或飞机带对
			if (holeCardType == 100) {
				judgeStraight(ps, 10, b_selfOut);
			} else if (holeCardType == 101) {
				judgeShiftPairs(ps, 5, b_selfOut);
			} else if (holeCardType == 102) {
				judgeShiftThrees(ps, 2, b_selfOut, 2);
			}
			break;
		case 11: // 顺子
			if (holeCardType == 110) {
				judgeStraight(ps, 11, b_selfOut);
			}
			break;
		case 12: // 连对、顺子、飞机或飞机带单
			if (holeCardType == 120) {
				judgeShiftPairs(ps, 6, b_selfOut);
			} else if (holeCardType == 121) {
				judgeStraight(ps, 12, b_selfOut);
			} else if (holeCardType == 122) {
				judgeShiftThrees(ps, 4, b_selfOut, 0);
			} else if (holeCardType == 123) {
				judgeShiftThrees(ps, 3, b_selfOut, 1);
			}
			break;
		case 14: // 连对
			if (holeCardType == 140) {
				judgeShiftPairs(ps, 7, b_selfOut);
			}
			break;
		case 15: // 飞机带对
			if (holeCardType == 151) {
				judgeShiftThrees(ps, 3, b_selfOut, 2);
			}
			break;
		case 16: // 飞机带单或连对
			if (holeCardType == 160) {
				judgeShiftThrees(ps, 4, b_selfOut, 1);
			} else if (holeCardType == 161) {
				judgeShiftPairs(ps, 8, b_selfOut);
			}
			break;
		case 18: // 连对
			if (holeCardType == 181) {
				judgeShiftPairs(ps, 9, b_selfOut);
			}
			break;
		}
		isChosing = true;
		return b_selfOut;
	}

	/**
	 * 判断对方所出手牌牌型
	 * 
	 */
	public static void judgeHandCard(int[] ps) {
		// Derives a shape code from the play, whose values are compared by position. For six
		// cards, 8,7,6,5,4,3 has step-one differences and gives 60; 9,9,8,8,7,7 gives 61;
		// 9,9,9,8,8,8 gives 62; anything else gives 63.
		switch (RoomInfo.getInstance().getOtherCardsSendOutSize()) {
		case 1:
			holeCardType = 1;
			break;
		case 2:
			// Values above 15 mark a pair that no other pair is hinted against.
			if (ps[0] > 15) {
				holeCardType = 20;
			} else {
				holeCardType = 21;
			}
			break;
		case 3:
			holeCardType = 3;
			break;
		case 4:
			if (ps[0] == ps[3]) {
				holeCardType = 40;
			} else {
				holeCardType = 41;
			}
			break;
		case 5:
			if (ps[0] == ps[1]) {
				holeCardType = 50;
			} else {
				holeCardType = 51;
			}
			break;
		case 6:
			if (ps[0] - ps[1] == 1 && ps[1] - ps[2] == 1 && ps[2] - ps[3] == 1) {
				holeCardType = 60;
			} else if (ps[0] == ps[1] && ps[2] == ps[3] && ps[4] == ps[5]) {
				holeCardType = 61;
			} else if (ps[0] == ps[1] && ps[0] == ps[2] && ps[3] == ps[4] && ps[3] == ps[5]) {
				holeCardType = 62;
			} else {
				holeCardType = 63;
			}
			break;
		case 7:
			holeCardType = 70;
			break;
		case 8:
			if (ps[0] - ps[1] == 1 && ps[1] - ps[2] == 1 && ps[2] - ps[3] == 1) {
				holeCardType = 80;
			} else if (ps[0] == ps[1] && ps[2] == ps[3] && ps[4] == ps[5] && ps[6] == ps[7]
					&& ps[0] != ps[3] && ps[2] != ps[5] && ps[4] != ps[7]) {
				holeCardType = 81;
			} else if (ps[0] == ps[3] || ps[2] == ps[5] || ps[4] == ps[7]) {
				holeCardType = 82;
			} else {
				holeCardType = 83;
			}
			break;
		case 9:
			if (ps[0] - ps[1] == 1 && ps[1] - ps[2] == 1 && ps[2] - ps[3] == 1) {
				holeCardType = 90;
			} else {
				holeCardType = 91;
			}
			break;
		case 10:
			if (ps[0] - ps[1] == 1 && ps[1] - ps[2] == 1) {
				holeCardType = 100;
			} else if (ps[0] == ps[1] && ps[2] == ps[3] && ps[4] == ps[5] && ps[6] == ps[7]) {
				holeCardType = 101;
			} else {
				holeCardType = 102;
			}
			break;
		case 11:
			holeCardType = 110;
			break;
		case 12:
			if (ps[0] == ps[1] && ps[2] == ps[3]) {
				holeCardType = 120;
			} else if (ps[0] - ps[1] == 1 && ps[1] - ps[2] == 1 && ps[2] - ps[3] == 1 && ps[3] - ps[4] == 1) {
				holeCardType = 121;
			} else if (ps[0] == ps[2] && ps[3] == ps[5] && ps[6] == ps[8] && ps[9] == ps[11]) {
				holeCardType = 122;
			} else {
				holeCardType = 123;
			}
			break;
		case 14:
			holeCardType = 140;
			break;
		case 15:
			holeCardType = 151;
			break;
		case 16:
			// A sixteen-card play with a triple-like match near the middle is coded as a plane
			// with singles (160); otherwise it is taken as a chain of pairs (161).
			if (ps[4] == ps[6] || ps[5] == ps[7] || ps[6] == ps[8]) {
				holeCardType = 160;
			} else {
				holeCardType = 161;
			}
			break;
		case 18:
			holeCardType = 181;
			break;
		}
	}

	/**
	 * 判断顺子
	 * 
	 */
	private static void judgeStraight(int[] ps, int num, int[] b) {
		// Looks for num consecutive distinct values starting from promptTimes, with the lowest
		// above ps[num-1], the play's lowest card. For example, against 7,6,5,4,3 with single
		// values 4 to 9, the window 4 to 8 is taken and promptTimes becomes 1, so the next prompt
		// offers 5 to 9. A play ending in value 14 gets no hint at all.
		if (ps[ps.length - 1] != 14) {
			if (single.size() >= num) {
				for (int i = promptTimes; i < single.size(); i++) {// 顺子
					// Because single holds distinct values in ascending order, a value span of
					// exactly num - 1 means the window is consecutive; windows touching value 15
					// are refused.
					if (i + num - 1 < single.size() && myCardValue[single.get(i)] > ps[num - 1]
							&& Math.abs(myCardValue[single.get(i + num - 1)] - myCardValue[single.get(i)]) == num - 1
							&& myCardValue[single.get(i + num - 1)] != 15 && myCardValue[single.get(i)] != 15) {
						promptTimes = i;
						for (int j = 0; j < num; j++) {
							b[j] = single.get(i + j);
						}
						promptTimes++;
						break;
					}
				}
			}
			if (b[0] == -1) {// 查炸弹
				getBomb(b);
			}
		}
	}

	/**
	 * 判断顺对
	 * 
	 */
	private static void judgeShiftPairs(int[] ps, int num, int[] b) {
		// Tries pure pairs first so triples and fours stay intact, and uses all_pairs only if that
		// fails. Each pair contributes its index and the next one. For example, num 3 against
		// 6,6,5,5,4,4 needs three pairs whose lowest value is above 4 and whose values span 2.
		if (all_pairs.size() >= num) {
			for (int i = promptTimes; i < pair.size(); i++) {// 顺对
				if (i + num - 1 < pair.size() && myCardValue[pair.get(i)] > ps[num * 2 - 1]
						&& Math.abs(myCardValue[pair.get(i + num - 1)] - myCardValue[pair.get(i)]) == num - 1
						&& myCardValue[pair.get(i + num - 1)] < 15) {
					Log.i(myCardValue[pair.get(i)]);
					if (myCardValue[pair.get(i)] != 15) {
						promptTimes = i;
						for (int j = 0; j < num; j++) {
							b[j * 2] = pair.get(i + j);
							b[j * 2 + 1] = b[j * 2] + 1;
						}
						promptTimes++;
						Log.i("promptTimes  " + promptTimes);
						break;
					}
				}
			}
			if (b[0] == -1) {
				for (int i = promptTimes; i < all_pairs.size(); i++) {// 顺对
					if (i + num - 1 < all_pairs.size() && myCardValue[all_pairs.get(i)] > ps[num * 2 - 1]
							&& myCardValue[all_pairs.get(i + num - 1)] == myCardValue[all_pairs.get(i)] + num - 1
							&& myCardValue[all_pairs.get(i + num - 1)] < 15) {
						Log.i(myCardValue[all_pairs.get(i)]);
						promptTimes = i;
						for (int j = 0; j < num; j++) {
							b[j * 2] = all_pairs.get(i + j);
							b[j * 2 + 1] = b[j * 2] + 1;
						}
						promptTimes++;
						Log.i("promptTimes  " + promptTimes);
						break;
					}
				}
			}
		}
		if (b[0] == -1) {// 查炸弹
			b[0] = -1;
			getBomb(b);
		}
	}

	/**
	 * 判断飞机，其中isAdd表示三顺带翼的方式，0为无翼，1为带单，2为带双
	 * 
	 */
	private static void judgeShiftThrees(int[] ps, int num, int[] b, int isAdd) {
		// Searches triples from the lowest, always starting at 0 rather than promptTimes, for num
		// triples with consecutive values above the play's lowest triple. It then adds the wings
		// asked for by isAdd, preferring unique singles over splitting pairs.
		if (three.size() >= num) {
			for (int i = 0; i < three.size(); i++) {// 顺三
				if (i + num - 1 < three.size() && myCardValue[three.get(i)] > lowestThreeValue(ps, num, isAdd)
						&& myCardValue[three.get(i + num - 1)] == myCardValue[three.get(i)] + num - 1
						&& myCardValue[three.get(i + num - 1)] < 15) {
					Log.i(myCardValue[three.get(i)]);
					for (int j = 0; j < num; j++) {
						b[j * 3] = three.get(i + j);
						b[j * 3 + 1] = b[j * 3] + 1;
						b[j * 3 + 2] = b[j * 3] + 2;
					}
					break;
				}
			}
			if (b[0] != -1) {
				switch (isAdd) {
				case 0:
					break;
				case 1:
					switch (num) {
					case 2: // 飞机带两单
						if (noRepeat.size() > 1) {
							b[num * 3] = noRepeat.get(0);
							b[num * 3 + 1] = noRepeat.get(1);
						} else if (pair.size() > 0) {
							b[num * 3] = pair.get(0);
							b[num * 3 + 1] = b[num * 3] + 1;
						}
						break;
					case 3: // 飞机带三单
						if (noRepeat.size() > 2) {
							b[num * 3] = noRepeat.get(0);
							b[num * 3 + 1] = noRepeat.get(1);
							b[num * 3 + 2] = noRepeat.get(2);
						} else if (noRepeat.size() > 0) {
							if (pair.size() > 0) {
								b[num * 3] = noRepeat.get(0);
								b[num * 3 + 1] = pair.get(0);
								b[num * 3 + 2] = b[num * 3 + 1] + 1;
							}
						} else if (noRepeat.size() == 0 && pair.size() > 1) {
							b[num * 3] = pair.get(0);
							b[num * 3 + 1] = b[num * 3] + 1;
							b[num * 3 + 2] = pair.get(1);
						}
						break;
					case 4: // 飞机带四单
						if (noRepeat.size() > 3) {
							b[num * 3] = noRepeat.get(0);
							b[num * 3 + 1] = noRepeat.get(1);
							b[num * 3 + 2] = noRepeat.get(2);
							b[num * 3 + 3] = noRepeat.get(3);
						} else if (noRepeat.size() > 1) {
							if (pair.size() > 0) {
								b[num * 3] = noRepeat.get(0);
								b[num * 3 + 1] = noRepeat.get(1);
								b[num * 3 + 2] = pair.get(0);
								b[num * 3 + 3] = b[num * 3 + 2] + 1;
							}
						} else if (pair.size() > 1) {
							b[num * 3] = pair.get(0);
							b[num * 3 + 1] = b[num * 3] + 1;
							b[num * 3 + 2] = pair.get(1);
							b[num * 3 + 3] = b[num * 3 + 2] + 1;
						}
						break;
					}
					break;
				case 2:
					switch (num) {
					case 2: // 飞机带两对
						if (pair.size() > 1) {
							b[num * 3] = pair.get(0);
							b[num * 3 + 1] = b[num * 3] + 1;
							b[num * 3 + 2] = pair.get(1);
							b[num * 3 + 3] = b[num * 3 + 2] + 1;
						}
						break;
					case 3: // 飞机带三对
						if (pair.size() > 2) {
							b[num * 3] = pair.get(0);
							b[num * 3 + 1] = b[num * 3] + 1;
							b[num * 3 + 2] = pair.get(1);
							b[num * 3 + 3] = b[num * 3 + 2] + 1;
							b[num * 3 + 4] = pair.get(2);
							b[num * 3 + 5] = b[num * 3 + 4] + 1;
						}
						break;
					}
					break;
				}
			}
		}
		// With no plane found, a bomb is sought. If wings were required but none could be placed,
		// the whole buffer is wiped first, because the plane's own slots are already filled and
		// getBomb only acts on an empty slot 0.
		if (b[0] == -1) {// 查炸弹
			b[0] = -1;
			getBomb(b);
		} else if (isAdd != 0 && b[num * 3] == -1) {
			for (int k = 0; k < b.length; k++) {
				b[k] = -1;
			}
			getBomb(b);
		}
	}

	/**
	 * Value of the lowest triple in a played plane of num triples, whatever the wing values.
	 */
	private static int lowestThreeValue(int[] ps, int num, int isAdd) {
		// Scans backward from the end of the triple section, so the last triple found is the
		// lowest in the play's descending order, whatever values the wings have. For example, num
		// 2, isAdd 1, ps 12,6,6,6,5,5,5,3 starts at k = 5 and returns 5 at k = 4.
		for (int k = Math.min(num * (3 + isAdd), ps.length) - 3; k >= 0; k--) {
			if (ps[k] == ps[k + 1] && ps[k] == ps[k + 2]) {
				return ps[k];
			}
		}
		return ps[num * 3 - 1];
	}

	/**
	 * 求比手牌大的最小同点牌,num表示需查找的同点个数，compare表示当前待比较的出牌手牌对象
	 * 
	 */
	public static void getBigger(int j, int[] ps, int[] b, ArrayList<Integer> a, int compare, int num) {
		// Finds the first entry of a above ps[compare], then takes the entry promptTimes places
		// further on and fills num adjacent indices starting at slot j. For example, with values
		// 5,8,11 against 6, successive calls give 8, then 11, then nothing, leaving the slot -1 so
		// the caller falls back to bombs.
		for (int i = 0; i < a.size(); i++) {
			if (myCardValue[a.get(i)] > ps[compare] && promptTimes + i < a.size()) {
				Log.i("i= " + i + "  promptTimes= " + promptTimes);
				switch (num) {
				case 1:
					b[j] = a.get(promptTimes + i);
					break;
				case 2:
					b[j] = a.get(promptTimes + i);
					b[j + 1] = b[j] + 1;
					break;
				case 3:
					b[j] = a.get(promptTimes + i);
					b[j + 1] = b[j] + 1;
					b[j + 2] = b[j + 1] + 1;
					break;
				case 4:
					b[j] = a.get(promptTimes + i);
					b[j + 1] = b[j] + 1;
					b[j + 2] = b[j + 1] + 1;
					b[j + 3] = b[j + 2] + 1;
					break;
				}
				promptTimes++;
				break;
			}
		}
	}

	/**
	 * 查找炸弹
	 * 
	 * @param b
	 */
	public static void getBomb(int[] b) {
		// Offers fours in list order, one per call, while counting offers in tip_Bomb_count. Once
		// all have been offered, the counter is pushed one past the list size and the king pair is
		// tried instead. Each offer also advances promptTimes.
		if (b[0] == -1) {
			if (four.size() > 0) {
				if (tip_Bomb_count < four.size() && four.get(tip_Bomb_count) != null) {
					b[0] = four.get(tip_Bomb_count);// 四个炸弹都提示完毕之后，再提示王炸
					b[1] = b[0] + 1;
					b[2] = b[1] + 1;
					b[3] = b[2] + 1;
					isBomb = true;
					promptTimes++;
					tip_Bomb_count++;
				} else if (tip_Bomb_count == four.size()) {
					tip_Bomb_count++;
				}
			}
			if (b[0] == -1) {// 查王炸
				getKingBomb(b);
			}
		}
	}

	/**
	 * 查找王炸
	 * 
	 * @param b
	 */
	public static void getKingBomb(int[] b) {
		// The king pair is offered only on the first request; later requests leave the buffer
		// empty and only advance the counters.
		if (b[0] == -1) {
			if (tip_King_count == 0 && kings.size() > 0) {
				b[0] = kings.get(0);// 只存在一对王炸
				b[1] = kings.get(1);
				isKings = true;
				tip_King_count++;
				promptTimes++;
			} else if (tip_King_count > 0) {
				promptTimes++;
				tip_King_count++;
			}
		}
	}

	/******************************* 自动选牌 **************************************/

	static ArrayList<Integer> arr = new ArrayList<Integer>();

	/**
	 * Puts larger groups first; judgeCardType relies on this to read the biggest group from index
	 * 0.
	 */
	public static Comparator<List<Integer>> mysort = new Comparator<List<Integer>>() {
		@Override
		public int compare(List<Integer> object1, List<Integer> object2) {
			return object1.size() > object2.size() ? -1 : 1;
		}
	};

	/**
	 * 划选提示
	 * 
	 * @param c
	 *            int[]
	 * @return int[]
	 */
	public static int[] selectChoose(final int[] c) {
		// Only swipes of more than four cards, counted by UserSelf.select_num, are examined. A
		// recognised type returns null; otherwise it returns a straight if one was found, or else
		// the chain-of-pairs result. An empty straight array also gives null.
		for (int i = 0; i < c.length; i++) {
			Log.i("lili", "划选中的牌" + c[i]);
		}
		if (UserSelf.getInstance().select_num > 4) {// 选牌总数大于4
			int type = judgeCardType(c, UserSelf.getInstance().select_num);
			Log.i("lili", UserSelf.getInstance().select_num + "类型" + type);
			if (type > 0) {

				return null;

			} else {
				ArrayList<Integer> myarr_pair = get_Pair(c);// 对子
				ArrayList<Integer> myarr_single = get_Single(c);// 单牌
				Log.i(myarr_single.size() + ">>>" + myarr_pair.size());
				int[] result_straight = selectStraight(c);// 顺子
				int[] result_pair = selectshiftPairs(c);// 连对

				if (result_straight.length > 0) {
					if (result_straight[0] == -1) {
						result_straight = result_pair;
					}

					return result_straight;
				}

			}
		}
		return null;
	}

	/**
	 * 划选类型
	 * 
	 * @param c
	 *            int[]
	 * @return int
	 */
	public static int selectType(int[] c) {
		// Returns the judgeCardType code when positive, except that code 5 is returned only if a
		// chain of pairs covers the whole selection. Otherwise it returns 11 for four equal
		// values, 4 for a straight spanning every card, 0 for a pair or distinct singles under
		// four cards, and -1 for anything else.
		if (c.length >= 4) {// 选牌总数不少于4
			int type = judgeCardType(c, c.length);
			Log.i("lili", c.length + "类型" + type);
			if (type > 0) {
				int[] result_pair = selectshiftPairs(c);// 连对
				if (result_pair.length <= 0 || type != 5) {
					return type;
				}
				if (result_pair[0] != -1 && c.length == result_pair.length) {
					return 5;
				}
			} else {

				if (compBomb(c))
					return 11;

				int[] result_straight = selectStraight(c);// 顺子
				if (result_straight.length > 0) {
					if (result_straight[0] == -1) {
					} else {
						if (c.length == result_straight.length) {
							return 4;
						}

					}
				} else {
					return -1;
				}

			}
		} else {// 选三张牌以内
			ArrayList<Integer> myarr_pair = get_Pair(c);// 对子
			ArrayList<Integer> myarr_single = get_Single(c);// 单牌
			/* 判断是否对子 */
			if (myarr_pair.size() > 0) {
				if (myarr_pair.get(0) == -1) {
				} else {
					// Counts a small selection as a pair only if it yields one pair per two cards;
					// integer division lets a pair plus one other card pass as well.
					if (myarr_pair.size() == c.length / 2) {
						return 0;
					}
				}
			} else if (myarr_single.size() > 0) {/* 判断是否是单张牌 */
				if (myarr_single.get(0) != -1) {
					// All-distinct selections give 0, except the two cards 27 and 28, which give
					// 12.
					if (myarr_single.size() == c.length) {
						if (c[0] == 27 || c[0] == 28) {
							if (c.length == 2 && (c[1] == 27 || c[1] == 28))
								return 12;
						}
						return 0;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * 比较是不是炸弹
	 * 
	 * @param c
	 *            int[]
	 * @return boolean
	 */
	public static final synchronized boolean compBomb(int[] c) {
		// True only for exactly four cards, all of the same value.
		if (c.length == 4) {
			boolean l = c[0] == c[1];
			l &= c[1] == c[2];
			l &= c[2] == c[3];
			if (l) {
				return true;

			}

		}

		return false;
	}

	/**
	 * 拆分顺子
	 * 
	 * @param c
	 *            int[]
	 * @return int[]
	 */

	public static final synchronized int[] selectStraight(final int[] c) {
		// Slides a five-entry window over the distinct values and keeps windows whose values span
		// exactly 4, stopping once a window would reach value 15. Overlapping windows extend the
		// result: for distinct values 9 to 4, the first window fills slots 0 to 4 and the second
		// fills slots 1 to 5, covering all six.
		ArrayList<Integer> mysingle = get_Single(c);
		int[] b = new int[mysingle.size()];
		for (int t = 0; t < b.length; t++) {
			b[t] = -1;
		}
		int s = 0;
		for (int i = 0; i < mysingle.size(); i++) {
			if (!(i + 4 < mysingle.size())) {
				break;
			}
			if (c[mysingle.get(i + 4)] == 15) {
				break;
			}
			if (c[mysingle.get(i)] == 15) {
				continue;
			}
			if (!(Math.abs(c[mysingle.get(i + 4)] - c[mysingle.get(i)]) == 4)) {
				continue;
			}
			// When the write position has moved past a finished block, it jumps a full block if
			// slot s + 4 holds a card, and otherwise restarts at 0.
			if (i >= s + 4) {
				if (b[s + 4] != -1) {
					s = s + 5;
				} else {
					s = 0;
				}
			}
			b[s] = mysingle.get(i);
			b[s + 1] = mysingle.get(i + 1);
			b[s + 2] = mysingle.get(i + 2);
			b[s + 3] = mysingle.get(i + 3);
			b[s + 4] = mysingle.get(i + 4);
			s++;
		}
		for (int i = 0; i < b.length; i++) {
			Log.i("lili", "划顺子--下标：" + b[i]);
		}
		for (int i = 0; i < b.length; i++) {
			if (b[i] != -1) {
				Log.i("lili", "划顺子--牌值：" + c[b[i]]);
			}
		}

		return b;
	}

	/**
	 * 三带
	 * 
	 * @param c
	 *            int[]
	 * @return int[]
	 */
	public static final synchronized int[] selectSandai(final int[] c) {
		// Walks the groups from last to first, keeping the first triple and the first single or
		// pair it meets as the one kicker. Indices go into the shared arr and are copied out. The
		// result is null unless a triple was found or at least four indices were collected.
		List<List<Integer>> listcards = getCardType(c);
		arr.clear();
		boolean santiaofind = false;
		boolean duizifind = false;
		boolean danzhangfind = false;
		int size = listcards.size() - 1;
		for (int i_ = size; i_ >= 0; i_--) {

			List<Integer> list = listcards.get(i_);
			int _size = list.size();
			if (_size == 1) {
				if (danzhangfind || duizifind) {
					continue;
				}
				for (int i : list) {
					arr.add(i);
				}
				danzhangfind = true;
			} else if (_size == 2) {
				if (duizifind || danzhangfind) {
					continue;
				}
				for (int i : list) {
					arr.add(i);
				}
				duizifind = true;
			} else if (_size == 3) {
				if (santiaofind) {
					continue;
				}
				for (int i : list) {
					arr.add(i);
				}
				santiaofind = true;
			}
		}

		int[] upcard = null;
		if (santiaofind || arr.size() >= 4) {
			upcard = new int[arr.size()];
			for (int i = 0; i < arr.size(); i++) {
				upcard[i] = arr.get(i);
			}
		}

		return upcard;
	}

	/**
	 * 划连对
	 * 
	 * @param c
	 *            int[]
	 * @return int[]
	 */
	public static final synchronized int[] selectshiftPairs(int[] c) {
		// Slides over three consecutive pairs whose values span 2 and writes their six indices at
		// slot s, then moves s on by two so an overlapping window adds one more pair. For example,
		// pairs of 7,6,5,4 fill all eight slots. Once l reaches 3, writing restarts at slot 0.
		ArrayList<Integer> mypair = get_Pair(c);// 对子
		int[] b = new int[mypair.size() * 2];
		for (int t = 0; t < b.length; t++) {
			b[t] = -1;
		}
		int s = 0;
		int l = 0;
		for (int i = 0; i < mypair.size(); i++) {
			if (!(i + 2 < mypair.size())) {
				break;
			}
			if (c[mypair.get(i + 2)] == 15) {
				break;
			}
			if (c[mypair.get(i)] == 15) {
				continue;
			}
			if (!(Math.abs(c[mypair.get(i + 2)] - c[mypair.get(i)]) == 2)) {
				l++;
				continue;
			}
			if (l >= 3) {
				s = 0;
			}
			b[s] = mypair.get(i);
			b[s + 1] = b[s] + 1;
			b[s + 2] = mypair.get(i + 1);
			b[s + 3] = b[s + 2] + 1;
			b[s + 4] = mypair.get(i + 2);
			b[s + 5] = b[s + 4] + 1;
			s = s + 2;
			l++;

		}
		return b;
	}

	/**
	 * Same run-end rule as getSingle, but only positive values take part in the loop, the last
	 * index is kept unless it holds -1, and the list is new and not reversed.
	 */
	public static final ArrayList<Integer> get_Single(int[] c) {
		ArrayList<Integer> myarr = new ArrayList<Integer>();
		int size = c.length;

		for (int j = 0; j < size; j++) {

			if (c[j] > 0 && j + 1 < size) {
				if (c[j] != c[j + 1]) {
					myarr.add(j);
				}
			}

		}
		if (size - 1 >= 0 && size - 1 <= c.length && c[size - 1] != -1) {
			myarr.add(size - 1);
		}
		Log.i("get_Single:" + myarr.size());
		return myarr;

	}

	/**
	 * Same run rules as getPair's all_pairs, but non-positive values are ignored and the
	 * unreversed list is returned new on each call.
	 */
	public static final ArrayList<Integer> get_Pair(int[] c) {
		ArrayList<Integer> myarr = new ArrayList<Integer>();
		int size = c.length;

		for (int j = 0; j < size - 1; j++) {

			if (c[j] == c[j + 1] && c[j] > 0) {
				if (j + 2 < size && c[j] != c[j + 2]) {// 普通一对
					myarr.add(j);
					j++;
				} else if (j + 2 < size && c[j] == c[j + 2]) {// 三重
					myarr.add(j);
					j += 2;
				} else if (j + 3 < size && c[j] == c[j + 3]) {// 三重四重
					myarr.add(j);
					j += 3;
				} else if (j == size - 2) {// 普通一对
					myarr.add(j);
					break;
				}

			}

		}
		Log.i("get_Pair:" + myarr.size());
		return myarr;

	}

	/***** 划选分析1. ******/

	public static final int judgeCardType(final int[] values, final int selectCount) {

		// Groups the values, then maps card count and group sizes to a code: 1 single, 2 pair, 100
		// for 27 with 28, 3 triple, 4 four, 31 three with one, 32 five cards in two groups, 5
		// chain of pairs, 7 plane, 411 and 422 four with kickers. Unlisted counts give -1.
		List<List<Integer>> myList = getCardType(values);
		int cardSize = myList.size();
		int type = 0;
		switch (selectCount) {
		case 1:
			type = 1;
			break;
		case 2: // 单对
			if (values.length == 2) {
				if (values[0] == 27 && values[1] == 28) {
					type = 100;
					break;
				} else if (values[0] == 28 && values[1] == 27) {
					type = 100;
					break;
				} else if (values[0] == values[1]) {
					type = 2;
				}
			}
			break;
		case 3: // 三重

			if (cardSize == 1) {
				type = 3;
			}
			break;
		case 4:
			if (cardSize == 1) {
				type = 4;
			}
			if (cardSize == 2) {
				Collections.sort(myList, mysort);
				if (myList.get(0).size() == 3 && myList.get(1).size() == 1)
					type = 31;
				else {
					type = -1;
				}
			}

			break;
		case 5:
			if (cardSize == 2)
				type = 32;
			else
				type = -1;
			break;
		case 6:
			if (cardSize == 2) {
				// 444555or333444
				type = 7;
			} else if (cardSize == 3) {
				Collections.sort(myList, mysort);
				if (myList.get(0).size() == 2)// 334455
					type = 5;
				else if (myList.get(0).size() == 4)
					type = 411;
			} else
				type = -1;
			break;
		case 8:
			// The checks for eight cards run in sequence, so a later match overrides an earlier
			// one: a largest group of two gives 5, and two adjacent triples give 7.
			Collections.sort(myList, mysort);
			if (cardSize >= 2) {
				if (myList.get(0).size() == 4) {// 四带二
					type = 422;
				}
				if (myList.get(1).size() == 3
						&& Math.abs(values[myList.get(1).get(0)] - values[myList.get(0).get(0)]) == 1) {
					type = 7;
				}
				if (myList.get(0).size() == 2) {// 连对
					type = 5;
				}
				if (myList.get(0).size() == 3 && myList.get(1).size() == 3
						&& Math.abs(values[myList.get(1).get(0)] - values[myList.get(0).get(0)]) == 1) {
					type = 7;// 两个飞机;
				}

			} else if (cardSize == 4) {

			} else
				type = -1;
			break;
		case 9:
			if (cardSize == 3) {
				Collections.sort(myList, mysort);
				if (myList.get(0).size() == 3)
					type = 7;
			}
			// 判断飞机;
			break;
		case 10:
			if (cardSize == 4) {
				if (myList.get(0).size() == 3 && myList.get(1).size() == 3// 飞机;
						|| myList.get(1).size() == 3 && myList.get(2).size() == 3
						|| myList.get(2).size() == 3 && myList.get(3).size() == 3)
					type = 7;
			} else if (cardSize == 5) {// 拆连对;
				Collections.sort(myList, mysort);
				if (myList.get(0).size() == 2)
					type = 5;
			} else
				type = -1;
			break;
		case 12:
			if (cardSize >= 5) {
				Collections.sort(myList, mysort);
				if (myList.get(0).size() == 3 && myList.get(1).size() == 3 && myList.get(2).size() == 3
						&& Math.abs(values[myList.get(2).get(0)] - values[myList.get(0).get(0)]) == 2) {
					type = 7;// 3个飞机
				}
			}
			if (cardSize == 6) {
				Collections.sort(myList, mysort);

				if (myList.get(0).size() == 2)
					type = 5;
			}
			break;
		case 15:
			if (cardSize == 5) {
				Collections.sort(myList, mysort);
				if (myList.get(0).size() == 3 && myList.get(cardSize - 1).size() == 2
						&& Math.abs(values[myList.get(0).get(0)] - values[myList.get(2).get(0)]) == 2) {
					type = 7;
				}
				// 飞机
			}
			break;
		default:
			type = -1;
			break;
		}

		return type;
	}

	/******************************* 外部调用函数接口 **************************************/

	/**
	 * 获取牌型
	 * 
	 * @param values
	 * @return
	 */
	public static List<List<Integer>> getCardType(final int[] values) {
		// Groups indices of equal adjacent values, skipping -1. The loop opens a group only for
		// the card after a change, so the first card gets its own group here when it differs from
		// the second. For example, 9,7,7 gives [0],[1,2], and 9,9,7 gives [0,1],[2].
		List<List<Integer>> list_index = new ArrayList<List<Integer>>();

		if (values.length >= 2 && values[0] != values[1]) {
			List<Integer> temp = new ArrayList<Integer>();
			temp.add(values[0]);
			List<Integer> temp1 = new ArrayList<Integer>();
			temp1.add(0);
			list_index.add(temp1);
		}

		for (int i = 0; i < values.length; i++) {

			if (values[i] != -1) {
				List<Integer> listtem1_index = new ArrayList<Integer>();
				listtem1_index.add(i);
				if (values.length == 1) {
					list_index.add(listtem1_index);
				}
				if (i < values.length - 1) {

					if (values[i] == values[i + 1]) {
						if (list_index.size() > 0) {
							list_index.get(list_index.size() - 1).add(i + 1);
						} else {
							listtem1_index.add(i + 1);
							list_index.add(listtem1_index);
						}
					} else if (values[i + 1] != -1) {
						List<Integer> listtem2_index = new ArrayList<Integer>();
						listtem2_index.add(i + 1);
						list_index.add(listtem2_index);
					}
				}

			}
		}

		return list_index;
	}

	/**
	 * Order matters: kings must exist before getNoRepeat removes them, and pairs and triples
	 * before getForPair and getForSingle filter them against ps[0]. The bomb counters restart for
	 * the new play.
	 */
	public static void init(int[] ps) {
		Log.i("init begin");
		getMyByteValue();
		getKings(myCardValue);
		getNoRepeat(myCardValue);
		getSingle(myCardValue);
		getPair(myCardValue);
		getThree(myCardValue);
		getFour(myCardValue);
		getForPair(ps);
		getForSingle(ps);
		tip_Bomb_count = 0;
		tip_King_count = 0;
		Log.i("init end");
	}

	/**
	 * Same pipeline as init(ps) for the first other hand in RoomOfflineInfo; myCardValue then
	 * holds that hand, not the player's.
	 */
	public static void init0(int[] ps) {
		Log.i("init begin");
		getOther0ByteValue();
		getKings(myCardValue);
		getNoRepeat(myCardValue);
		getSingle(myCardValue);
		getPair(myCardValue);
		getThree(myCardValue);
		getFour(myCardValue);
		getForPair(ps);
		getForSingle(ps);
		tip_Bomb_count = 0;
		tip_King_count = 0;
		Log.i("init end");
	}

	/**
	 * Same pipeline as init(ps) for the second other hand in RoomOfflineInfo.
	 */
	public static void init1(int[] ps) {
		Log.i("init begin");
		getOther1ByteValue();
		getKings(myCardValue);
		getNoRepeat(myCardValue);
		getSingle(myCardValue);
		getPair(myCardValue);
		getThree(myCardValue);
		getFour(myCardValue);
		getForPair(ps);
		getForSingle(ps);
		tip_Bomb_count = 0;
		tip_King_count = 0;
		Log.i("init end");
	}

	/**
	 * Rebuilds only the category lists, without forSingle, forPair or the bomb counters, so no
	 * play to beat is needed.
	 */
	public static void init() {
		Log.i("init begin");
		getMyByteValue();
		getKings(myCardValue);
		getNoRepeat(myCardValue);
		getSingle(myCardValue);
		getPair(myCardValue);
		getThree(myCardValue);
		getFour(myCardValue);
		Log.i("init end");
	}

}
