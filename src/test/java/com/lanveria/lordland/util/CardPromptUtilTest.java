/*
 * Tests the hint button. A hand and the last play are dealt into the RoomInfo singleton;
 * UserSelf.tipSendOutCard then asks CardPromptUtil which cards to raise, and the test reads back
 * the raised cards' values. Both classes keep hint state in static fields: tipCount, isNoBigger,
 * promptTimes and isHas. newHand resets them and empties both card lists before every test, and
 * also between cases inside one test, since successive presses depend on that state. Cards are
 * written as bytes with the suit in the high nibble and the rank in the low one. Values count the
 * ace as 14 and the 2 as 15.
 */
package com.lanveria.lordland.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hint button: UserSelf.tipSendOutCard raises the cards CardPromptUtil picks against the last play. */
@RunWith(RobolectricTestRunner.class)
public class CardPromptUtilTest {

	/**
	 * Must run before each new deal, because cards are only ever added to RoomInfo and the
	 * counters that make presses cycle would otherwise carry over.
	 */
	@Before
	public void newHand() {
		RoomInfo.getInstance().clearMyCards();
		RoomInfo.getInstance().clearOtherCardsSendOut();
		UserSelf.getInstance().tipCount = 0;
		UserSelf.getInstance().isNoBigger = false;
		CardPromptUtil.promptTimes = 0;
		CardPromptUtil.isHas = false;
	}

	/** The hand as the table keeps it, high to low; cards are bytes (suit << 4 | rank). */
	private static void deal(int... cards) {
		for (int c : cards) RoomInfo.getInstance().addMyCard(-1, new Card((byte) c, Card.MAX));
	}

	private static void lastPlay(int... cards) {
		for (int c : cards) RoomInfo.getInstance().addOtherCardsSendOut(-1, new Card((byte) c, Card.MAX));
	}

	/** Presses the hint button; returns the values it raised (and lowers them again). */
	private static List<Integer> hint() {
		UserSelf.getInstance().tipSendOutCard();
		final List<Integer> up = new ArrayList<Integer>();
		RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
			@Override
			public boolean onCardExc(Card card, int position) {
				if (card.isUp()) up.add(card.getCardNoTypeValue());
				card.setUp(false);
				return true;
			}
		});
		return up;
	}

	@Test
	public void eachPressOffersTheNextCardThatBeatsASingle() {
		// The hand is K 8 8 5 3 3 against a single 6. Only the K (13) and the 8 beat it.
		// Successive presses offer 13, then 8, then an empty press once the answers run out, and
		// then start again at 13.
		deal(0x0D, 0x18, 0x28, 0x05, 0x13, 0x23);
		lastPlay(0x06);
		assertEquals(Arrays.asList(13), hint());
		assertEquals(Arrays.asList(8), hint());
		assertEquals(Arrays.asList(), hint());
		assertEquals(Arrays.asList(13), hint());
	}

	@Test
	public void answersKeepThePlaysShapeOrFallBackToABomb() {
		// Three 9s with a 6 answer three 5s with a 3, keeping the shape of three cards plus a
		// single.
		deal(0x09, 0x19, 0x29, 0x16, 0x04, 0x14);
		lastPlay(0x05, 0x15, 0x25, 0x13);
		assertEquals(Arrays.asList(9, 9, 9, 6), hint());

		newHand();
		// Against a single ace (value 14), the K, 9s and 4 are all too low as singles. The four 9s
		// are offered as a bomb, and isNoBigger stays false because an answer exists.
		deal(0x0D, 0x09, 0x19, 0x29, 0x39, 0x04);
		lastPlay(0x01);
		assertEquals(Arrays.asList(9, 9, 9, 9), hint());
		assertFalse(UserSelf.getInstance().isNoBigger);

		newHand();
		// A single 2 has value 15, above the K, 8 and 5. Nothing is raised and isNoBigger is set.
		deal(0x0D, 0x08, 0x05);
		lastPlay(0x12);
		assertEquals(Arrays.asList(), hint());
		assertTrue(UserSelf.getInstance().isNoBigger);
	}

	@Test
	public void theLandlordsTwentyCardHandGetsItsLowestCardsHinted() {
		// 20 cards after taking the bottom cards; the only answer to a 3 is the 4 at position 19
		deal(0x4F, 0x4E, 0x02, 0x12, 0x01, 0x11, 0x0D, 0x1D, 0x0C, 0x1C, 0x0B, 0x1B, 0x0A, 0x1A, 0x09, 0x19, 0x08, 0x18,
				0x07, 0x04);
		lastPlay(0x03);
		assertEquals(Arrays.asList(4), hint());
	}

	@Test
	public void onAnEmptyTableEachPressRaisesTheNextGroupFromTheLowEnd() {
		deal(0x0D, 0x08, 0x18, 0x05);
		assertEquals(Arrays.asList(5), hint());
		assertEquals(Arrays.asList(8, 8), hint());
		assertEquals(Arrays.asList(13), hint());
		assertEquals(Arrays.asList(5), hint());
	}
}
