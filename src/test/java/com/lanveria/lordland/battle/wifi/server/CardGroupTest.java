/*
 * Checks how CardGroup sorts a byte array of cards into a CardType, with value1 as the play's
 * rank, and how CardUtil.compare ranks two plays. Each case builds a CardGroup straight from bytes
 * and reads its public cardType and value1 fields. A null cardType means the cards form no
 * playable type. compare returns 1 when the first play beats the second, -1 when it loses, and
 * -100 when the plays are of different types and neither is a bomb.
 */
package com.lanveria.lordland.battle.wifi.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CardGroupTest {

	@Test
	public void classifiesPlayedCards() {
		// low nibble is the rank: 0x03 a three, 0x01 an ace, 0x0E/0x0F the jokers
		assertEquals(CardGroup.CardType.dan, new CardGroup(new byte[] { 0x13 }).cardType);
		// Two cards with the same low nibble (5) form a pair even though their high nibbles
		// differ.
		assertEquals(CardGroup.CardType.dui, new CardGroup(new byte[] { 0x15, 0x25 }).cardType);
		assertEquals(CardGroup.CardType.shuangwang, new CardGroup(new byte[] { 0x0E, 0x0F }).cardType);
		assertEquals(CardGroup.CardType.zhadan, new CardGroup(new byte[] { 0x17, 0x27, 0x37, 0x47 }).cardType);
		CardGroup run = new CardGroup(new byte[] { 0x13, 0x24, 0x35, 0x16, 0x27 });
		assertEquals(CardGroup.CardType.shun, run.cardType);
		// value1 is the lowest rank of the run, so it is 3 for 3-4-5-6-7.
		assertEquals(3, run.value1);
		// A three and a five are neither a pair nor a run, so the group gets no type.
		assertNull(new CardGroup(new byte[] { 0x13, 0x25 }).cardType);
	}

	@Test
	public void connectedPairsArePairsOfRanksOneApartBelowTheTwo() {
		CardGroup pairs = new CardGroup(new byte[] { 0x13, 0x23, 0x14, 0x24, 0x15, 0x25 });
		assertEquals(CardGroup.CardType.liandui, pairs.cardType);
		// As with runs, value1 is the lowest paired rank: 3 for the pairs of 3, 4 and 5.
		assertEquals(3, pairs.value1);
		// Ranks 3, 4, 5, 6, 7 and 9 are all single, so six cards form neither connected pairs nor
		// a run.
		assertNull("unpaired", new CardGroup(new byte[] { 0x13, 0x14, 0x15, 0x16, 0x17, 0x19 }).cardType);
		assertNull("a gap", new CardGroup(new byte[] { 0x13, 0x23, 0x14, 0x24, 0x16, 0x26 }).cardType);
		// Pairs of 0x0D, 0x01 and 0x02 follow each other in play order, but they include the two,
		// so they are rejected.
		assertNull("with twos", new CardGroup(new byte[] { 0x1D, 0x2D, 0x11, 0x21, 0x12, 0x22 }).cardType);
	}

	@Test
	public void triplesOfAPlaneAreOfRanksOneApartBelowTheTwo() {
		assertEquals(CardGroup.CardType.sanshun, new CardGroup(new byte[] { 0x13, 0x23, 0x33, 0x14, 0x24, 0x34 }).cardType);
		assertNull("a gap", new CardGroup(new byte[] { 0x13, 0x23, 0x33, 0x15, 0x25, 0x35 }).cardType);
		// Two extra single cards do not hide the gap between the triples of 3 and 5.
		assertNull("a gap with wings", new CardGroup(new byte[] { 0x13, 0x23, 0x33, 0x15, 0x25, 0x35, 0x18, 0x19 }).cardType);
		assertNull("with twos", new CardGroup(new byte[] { 0x11, 0x21, 0x31, 0x12, 0x22, 0x32 }).cardType);
	}

	@Test
	public void comparesPlaysOfOneTypeAndBombsAboveAll() {
		byte[] bomb7 = { 0x17, 0x27, 0x37, 0x47 }, bomb9 = { 0x19, 0x29, 0x39, 0x49 }, rocket = { 0x4E, 0x4F };
		// An ace (low nibble 1) beats 0x1D, so compare ranks by play order and not by the raw
		// nibble value.
		assertEquals(1, CardUtil.compare(new byte[] { 0x11 }, new byte[] { 0x1D }));
		assertEquals(-1, CardUtil.compare(new byte[] { 0x1D }, new byte[] { 0x11 }));
		// -100 marks two plays of different types that cannot be compared, here a pair against a
		// single.
		assertEquals("a pair on a single", -100, CardUtil.compare(new byte[] { 0x15, 0x25 }, new byte[] { 0x13 }));
		// A four-card bomb beats a play of another type, even a pair of twos.
		assertEquals(1, CardUtil.compare(bomb7, new byte[] { 0x12, 0x22 }));
		assertEquals(-100, CardUtil.compare(new byte[] { 0x12, 0x22 }, bomb7));
		assertEquals(1, CardUtil.compare(bomb9, bomb7));
		assertEquals(-1, CardUtil.compare(bomb7, bomb9));
		// The jokers with high nibble 4 still form the rocket, which beats even the higher bomb.
		assertEquals(-1, CardUtil.compare(bomb9, rocket));
		assertEquals(1, CardUtil.compare(rocket, bomb9));
	}
}
