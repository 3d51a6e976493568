/*
 * Classifies a set of card bytes into a landlord-style play type when it is constructed, storing
 * the type in cardType and its rank bounds in value1 and value2. Both constructors put the cards
 * in a byte array and run init. init maps each byte to a rank value, sorts the values ascending,
 * and tests the patterns in a fixed order, returning at the first match. A set that matches no
 * pattern leaves cardType null, which toString reports as "none" and CardUtil.compare treats as
 * not comparable.
 */
package com.lanveria.lordland.battle.wifi.server;

import java.util.List;

public class CardGroup {

	public static enum CardType {
		dan/* 单牌 */, dui/* 对牌 */, san/* 三不带 */, san1/* 三带一 */, san2/* 三带2 */, shun/* 顺子 */, liandui/* 连对 */, sanshun/* 三顺 */, feiji1/* 飞机带翅膀 */, fenji2/* 飞机带翅膀 */, zhadan/* 炸弹 */, shuangwang/* 双王 */;
	}

	private final byte[] cards;

	public CardType cardType;

	/**
	 * Lowest rank of the play; for san, san1, san2, zhadan and dui it is the rank of the repeated
	 * cards.
	 */
	public int value1;

	/**
	 * Highest rank, set only for sequences, planes and san1; other types leave it at 0.
	 */
	public int value2;

	public CardGroup(byte[] cards) {
		this.cards = cards;
		init();
	}

	public CardGroup(List<Byte> cards) {
		byte[] bytes = new byte[cards.size()];
		int i = 0;
		for (int length = cards.size(); i < length; i++) {
			bytes[i] = cards.get(i).byteValue();
		}
		this.cards = bytes;
		init();
	}

	private void init() {
		int[] cardvalue = new int[cards.length];
		for (int i = 0; i < cards.length; i++) {
			// The low nibble is the rank; ranks 1 and 2 become 14 and 15 so they outrank 13, and
			// 14 and 15 become 27 and 28, so byte 0x21 gives 14.
			cardvalue[i] = cards[i] & 0xF;
			if (cardvalue[i] == 1 || cardvalue[i] == 2 || cardvalue[i] == 14
					|| cardvalue[i] == 15) {
				cardvalue[i] += 13;
			}
		}
		// Swap sort leaves cardvalue ascending; every later check relies on equal ranks sitting
		// next to each other.
		for (int i = 0; i < cardvalue.length; i++) {
			for (int j = i; j < cardvalue.length; j++) {
				if (cardvalue[j] < cardvalue[i]) {
					int temp = cardvalue[j];
					cardvalue[j] = cardvalue[i];
					cardvalue[i] = temp;
				}
			}
		}
		for (int value : cardvalue) {
			System.out.print(value + ",");
		}

		boolean flag;

		int length = cardvalue.length;
		if (length == 1) {
			cardType = CardType.dan;
			value1 = cardvalue[0];
			return;
		} else if (length == 2) {
			// After sorting, 27 followed by 28 is the only two-card order that makes shuangwang.
			if (cardvalue[0] == 27 && cardvalue[1] == 28) {
				cardType = CardType.shuangwang;
				return;
			}
			if (cardvalue[0] == cardvalue[1]) {
				cardType = CardType.dui;
				value1 = cardvalue[0];
				return;
			}
		}
		// Each group of three must hold one rank, and from the second group on must be one above
		// the previous group and below 15; 3,3,3,4,4,4 gives sanshun with value1 3 and value2 4.
		if (length >= 3 && length % 3 == 0) {
			flag = true;
			for (int i = 0; i < length / 3; i++) {
				if (cardvalue[i * 3] != cardvalue[i * 3 + 1]
						|| cardvalue[i * 3 + 1] != cardvalue[i * 3 + 2]
						|| (i > 0 && (cardvalue[i * 3] != cardvalue[i * 3 - 1] + 1 || cardvalue[i * 3] >= 15))) {
					flag = false;
					break;
				}
			}
			if (flag) {
				if (length == 3) {
					cardType = CardType.san;
					value1 = cardvalue[0];
					return;
				} else {
					value1 = cardvalue[0];
					value2 = cardvalue[length - 1];
					cardType = CardType.sanshun;
					return;
				}
			}
		}
		// Tested before the triple-plus-single check so four equal cards become zhadan rather than
		// san1.
		if (length == 4 && cardvalue[0] == cardvalue[1]
				&& cardvalue[1] == cardvalue[2] && cardvalue[2] == cardvalue[3]) {
			cardType = CardType.zhadan;
			value1 = cardvalue[0];
			return;
		} else {
			if (length >= 4 && length % 4 == 0) {
				int sum3 = 0;
				int valuemax = 0;
				int valuemin = 0;
				// Counts windows of three equal ranks. There must be length/4 of them, and beyond
				// four cards they must be consecutive and below 15. For 5,5,5,6,6,6,9,10, sum3 is
				// 2, value2 is 6 and value1 is 5, giving feiji1.
				for (int i = 0; i < length - 2; i++) {
					if (cardvalue[i] == cardvalue[i + 1]
							&& cardvalue[i + 1] == cardvalue[i + 2]) {
						sum3++;
						int temp = cardvalue[i];
						if (sum3 == 1) {
							valuemin = temp;
						}
						if (valuemax < temp) {
							valuemax = temp;
						}
					}
				}
				if (sum3 == length / 4 && (length == 4
						|| (valuemax < 15 && valuemax - valuemin + 1 == sum3))) {
					value2 = valuemax;
					value1 = value2 - length / 4 + 1;
					if (length == 4) {
						cardType = CardType.san1;
						return;
					} else if (length > 4) {
						cardType = CardType.feiji1;
						return;
					}
				}
			}
			// Sorting puts the pair either before or after the triple, so both layouts are tested;
			// value1 is the triple's rank in each.
			if (length == 5) {
				if (cardvalue[0] == cardvalue[1] && cardvalue[2] == cardvalue[3]
						&& cardvalue[3] == cardvalue[4]) {
					cardType = CardType.san2;
					value1 = cardvalue[2];
					return;
				} else if (cardvalue[0] == cardvalue[1]
						&& cardvalue[1] == cardvalue[2]
						&& cardvalue[3] == cardvalue[4]) {
					cardType = CardType.san2;
					value1 = cardvalue[0];
					return;
				}
			}
			if (length >= 5) {
				flag = true;
				// Each neighbour must be exactly one higher and no value may reach 15, so a run
				// like 3,4,5,6,7 gives shun 3..7 but nothing with value 15 or above qualifies.
				for (int i = 0; i < length - 1; i++) {
					if (cardvalue[i] + 1 != cardvalue[i + 1]
							|| cardvalue[i + 1] >= 15 || cardvalue[i] >= 15) {
						flag = false;
						break;
					}
				}
				if (flag) {
					cardType = CardType.shun;
					value1 = cardvalue[0];
					value2 = cardvalue[length - 1];
					return;
				}
			}

			if (length >= 6 && length % 2 == 0) {
				flag = true;
				// Pairs must step up by one and stay below 15; 3,3,4,4,5,5 gives liandui with
				// value1 3 and value2 5.
				for (int i = 0; i < length / 2; i++) {
					if (cardvalue[i * 2] != cardvalue[i * 2 + 1]
							|| cardvalue[i * 2] >= 15
							|| (i > 0 && cardvalue[i * 2] != cardvalue[i * 2 - 1] + 1)) {
						flag = false;
						break;
					}
				}
				if (flag) {
					cardType = CardType.liandui;
					value1 = cardvalue[0];
					value2 = cardvalue[length - 1];
					return;
				}
			}
			// The triple count must equal both the pair count and length/5, and the triples must be
			// consecutive ranks below 15. The method returns here either way, leaving cardType null
			// otherwise.
			if (length >= 10 && length % 5 == 0) {
				int sum3 = 0, sum2 = 0;
				int valuemax = 0;
				int valuemin = 0;
				for (int i = 0; i < length - 2; i++) {
					if (cardvalue[i] == cardvalue[i + 1]
							&& cardvalue[i + 1] == cardvalue[i + 2]) {
						sum3++;
						int temp = cardvalue[i];
						if (sum3 == 1) {
							valuemin = temp;
						}
						if (valuemax < temp) {
							valuemax = temp;
						}
					}
				}
				// Jumps past each triple so its cards are not counted again as a pair, then counts
				// adjacent equal ranks as pairs.
				for (int i = 0; i < length - 1; i++) {
					if (i + 2 < length && cardvalue[i] == cardvalue[i + 1]
							&& cardvalue[i + 1] == cardvalue[i + 2]) {
						i = i + 2;
					} else if (cardvalue[i] == cardvalue[i + 1]) {
						sum2++;
					}
				}
				if (sum3 == sum2 && sum3 == length / 5 && valuemax < 15
						&& valuemax - valuemin + 1 == sum3) {
					cardType = CardType.fenji2;
					value1 = valuemax - length / 5 + 1;
					value2 = valuemax;
				}
				return;
			}
		}
	}

	public String toString() {
		if (cardType == null) {
			return "none";
		}
		return cardType.toString() + "," + value1 + "," + value2;
	};
}
