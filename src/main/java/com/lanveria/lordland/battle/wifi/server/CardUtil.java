/*
 * Deals, sorts, compares and suggests plays for cards encoded as bytes whose low nibble is the
 * rank and high nibble the suit. generateCards builds a 54-card list with getAllCards, draws three
 * random 17-card hands from it with get17cards, and sorts each with CardComparetor. compare
 * classifies two plays through CardGroup and orders them. tipOutCard either asks CardPrompt for a
 * play that beats the previous one or leads from the hand, then passes or plays through the
 * client.
 */
package com.lanveria.lordland.battle.wifi.server;

import com.lanveria.lordland.battle.wifi.JsonUtil;
import com.lanveria.lordland.battle.wifi.server.CardGroup.CardType;
import com.lanveria.lordland.common.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CardUtil {

	private static final boolean DEBUG = false;

	private static final Random RANDOM = new Random();

	/**
	 * 获得一副扑克
	 */
	public static List<Byte> getAllCards() {
		List<Byte> cards = new ArrayList<Byte>();
		// Four suit values in the high nibble times ranks 1 to 13 give 52 bytes; the two added
		// below make 54.
		for (int i = 0; i <= 3; i++) {
			for (int j = 1; j < 14; j++) {
				byte value = (byte) (i << 4 | j);
				cards.add(value);
			}
		}
		// 大小王
		cards.add((byte) 78);
		// 78 and 79 have low nibbles 14 and 15, which getCardValue maps to 27 and 28, the pair
		// CardGroup reads as shuangwang.
		cards.add((byte) 79);
		return cards;
	}

	/**
	 * 随机从cards中拿走17张牌
	 * 
	 * @param cards
	 */
	public static List<Byte> get17cards(List<Byte> cards) {
		// Drawn cards are removed from the passed list, so repeated calls deal disjoint hands;
		// once the list is empty nextInt throws.
		List<Byte> list = new ArrayList<Byte>(17);
		for (int i = 0; i < 17; i++) {
			Random r = new Random();
			int index = r.nextInt(cards.size());
			byte b = cards.remove(index);
			list.add(b);
		}
		return list;
	}

	public static List<Byte>[] generateCards() {
		List<Byte>[] rtn = new ArrayList[4];
		List<Byte> list = getAllCards();
		for (int i = 0; i < 3; i++) {
			List<Byte> c = get17cards(list);
			sorCards(c);
			rtn[i] = c;
		}
		// After three hands of 17, the 3 remaining cards go in the last slot.
		rtn[3] = list;
		return rtn;
	}

	public static void sorCards(List<Byte> cards) {
		Collections.sort(cards, new CardComparetor());
	}

	/**
	 * 比较牌型
	 * 
	 * @param cards1
	 * @param cards2
	 */
	public static int compare(List<Byte> cards1, List<Byte> cards2) {
		// Returns 1 if cards1 ranks higher, -1 if lower, 0 if equal, and -100 when either play is
		// empty or unclassified, or when the types differ outside the zhadan and shuangwang cases.
		int result = 1;
		if (cards1 == null || cards1.size() == 0 || cards2 == null
				|| cards2.size() == 0) {
			result = -100;
			return result;
		}
		CardGroup cg1 = new CardGroup(cards1);
		CardGroup cg2 = new CardGroup(cards2);
		if (cg1.cardType == null || cg2.cardType == null) {
			result = -100;
			return result;
		}
		// A bomb beats any other play; against another bomb or the rocket it is compared below.
		if (cg1.cardType == CardType.zhadan && cg2.cardType != CardType.zhadan
				&& cg2.cardType != CardType.shuangwang) {
			// 炸弹直接返回1
			return result;
		} else if (cg1.cardType == CardType.shuangwang) {
			result = 1;
			return result;
		} else if (cg2.cardType == CardType.shuangwang) {
			result = -1;
			return result;
		} else {
			// Plays of the same type compare on value1 only, so shun 3..7 against shun 4..8 gives
			// -1.
			if (cg1.cardType == cg2.cardType) {
				if (cg1.value1 > cg2.value1) {
					return result;
				} else if (cg1.value1 < cg2.value1) {
					return -1;
				} else if (cg1.value1 == cg2.value1) {
					return 0;
				}
			} else {
				result = -100;
			}
		}
		return result;
	}

	public static int compare(byte[] cards1, byte[] cards2) {
		List<Byte> list1 = new ArrayList<Byte>();
		List<Byte> list2 = new ArrayList<Byte>();
		for (byte b : cards1) {
			list1.add(b);
		}
		for (byte b : cards2) {
			list2.add(b);
		}
		return compare(list1, list2);
	}

	public static byte getCardValue(int card) {
		// Same mapping as CardGroup.init: byte 0x21 has rank 1 and returns 14.
		int rtn = card & 0xf;
		if (rtn == 1 || rtn == 2 || rtn == 14 || rtn == 15) {
			rtn += 13;
		}
		return (byte) rtn;
	}

	public static int has(byte[] cards, byte card) {
		int rtn = 0;
		// Only the low nibble is compared, so suits are ignored; for cards 0x03, 0x13, 0x05 and
		// card 0x23 the count is 2.
		int cardvalue = card & 0xf;
		for (byte b : cards) {
			if ((b & 0xf) == cardvalue) {
				rtn++;
			}
		}
		return rtn;
	}

	public static int has(List<Byte> cards, byte card) {
		byte[] bytes = new byte[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			bytes[i] = cards.get(i).byteValue();
		}
		return has(bytes, card);
	}

	public static int[] list2ints(List<Byte> cards) {
		int length = cards.size();
		int[] bytes = new int[length];
		for (int i = 0; i < length; i++) {
			// getCardValue yields rank values rather than raw bytes, so the result is on the scale
			// CardGroup uses.
			bytes[i] = getCardValue(cards.get(i));
		}
		return bytes;
	}

	private static void debugln(Object obj) {
	}

	private static void debug(Object obj) {
	}

	/**
	 * 给出出牌建议
	 * 
	 * @param next
	 * @param lastOutCards
	 */
	public static void tipOutCard(Client next, List<Byte> lastOutCards) {
		int[] last = null;
		if (lastOutCards != null && lastOutCards.size() > 0) {
			last = list2ints(lastOutCards);

			debugln("上家牌：");
			for (int value : last) {
				debug(Integer.toHexString(value) + ",");
			}
		} else {
			debugln("上家未出牌");
		}
		debugln("本家手里牌：");
		for (byte b : next.cards) {
			debugln(Integer.toHexString(b) + ",");
		}
		debugln("");
		List<Byte> list = new ArrayList<Byte>();
		if (last != null) {
			// CardPrompt.init runs before proChose; proChose returns indexes into next.cards, and
			// entries of -1 are skipped.
			CardPrompt.init(next.cards, last);
			int[] rtn = CardPrompt.proChose(last, last.length);
			debugln("proChose结果：");
			for (int i = 0; i < rtn.length; i++) {
				if (rtn[i] != -1) {
					debug(Integer.toHexString(rtn[i]) + ",");
					debugln("");
					list.add(next.cards.get(rtn[i]));
				}
			}
		} else {
			List<Byte> temp = new ArrayList<Byte>(next.cards);
			// A hand held in sorCards order (highest first) is read lowest first after reversing.
			// The play is taken from the front: four of a kind, else a triple, else a pair, else
			// one card, with two jokers played together.
			Collections.reverse(temp);
			switch (temp.size()) {
				case 0:
					Log.i(CardUtil.class);
					Log.i("tipOutCard出了问题。。这里怎么可能是0。。。。。。");
					break;
				case 1:
					list.add(temp.get(0));
					break;
				case 2:
					int value1 = getCardValue(temp.get(0));
					int value2 = getCardValue(temp.get(1));
					if (value1 == value2) {
						list.add(temp.get(0));
						list.add(temp.get(1));
					} else if (value1 == 27 && value2 == 28) {
						list.add(temp.get(0));
						list.add(temp.get(1));
					} else if (value1 == 28 && value2 == 27) {
						list.add(temp.get(0));
						list.add(temp.get(1));
					} else {
						list.add(temp.get(0));
					}
					break;
				case 3:
					int cv1 = CardUtil.getCardValue(temp.get(0));
					int cv2 = CardUtil.getCardValue(temp.get(1));
					int cv3 = CardUtil.getCardValue(temp.get(2));
					if (cv1 == cv2 && cv2 == cv3) {
						list.addAll(temp);
					} else if (cv1 == cv2) {
						list.add(temp.get(0));
						list.add(temp.get(1));
					} else {
						list.add(temp.get(0));
					}
					break;
				default:
					int aa = CardUtil.getCardValue(temp.get(0));
					int bb = CardUtil.getCardValue(temp.get(1));
					int cc = CardUtil.getCardValue(temp.get(2));
					int dd = CardUtil.getCardValue(temp.get(3));
					if (aa == bb && bb == cc && cc == dd) {
						list.addAll(temp.subList(0, 4));
					} else if (aa == bb && bb == cc) {
						list.add(temp.get(0));
						list.add(temp.get(1));
						list.add(temp.get(2));
					} else if (aa == bb) {
						list.add(temp.get(0));
						list.add(temp.get(1));
					} else {
						list.add(temp.get(0));
					}

					break;
			}
		}
		debugln("list.size:" + list.size());
		debugln("将要出牌：");
		for (byte b : list) {
			debug(Integer.toHexString(b) + ",");
		}

		// An empty choice passes; otherwise the cards go under "cards" in the object from
		// JsonUtil.get(1004) and are played through processOutCard.
		if (list.size() == 0) {
			 next.processPass();
		} else {
			JSONObject obj = JsonUtil.get(1004);
			try {
				obj.put("cards", JsonUtil.getJsonArrayFromList(list));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			next.processOutCard(obj);
		}
		
	}

	/**
	 * 睡一阵。。。随机
	 */
	public static void sleepAWhile() {
		try {
			// Waits 500 to 2499 ms; on interrupt the flag is set again so callers can still see
			// it.
			Thread.sleep(500 + RANDOM.nextInt(2000));
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	static class CardComparetor implements Comparator<Byte> {

		/**
		 * Orders by descending value and, for equal values, higher suit bits first, so sorCards
		 * puts the strongest cards at the front.
		 */
		public int compare(Byte num1, Byte num2) {
			int result = -1;
			int card1 = num1;
			int card2 = num2;
			card1 = getCardValue(card1);
			card2 = getCardValue(card2);
			if (card1 > card2) {
				result = -1;
			} else if (card1 == card2) {
				int suit1 = num1 & 0xf0;
				int suit2 = num2 & 0xf0;
				if (suit1 > suit2) {
					result = -1;
				} else {
					result = 1;
				}
			} else {
				result = 1;
			}
			return result;
		}

	}

}
