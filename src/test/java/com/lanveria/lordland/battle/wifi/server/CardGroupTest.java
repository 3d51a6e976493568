package com.lanveria.lordland.battle.wifi.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CardGroupTest {

	@Test
	public void classifiesPlayedCards() {
		// low nibble is the rank: 0x03 a three, 0x01 an ace, 0x0E/0x0F the jokers
		assertEquals(CardGroup.CardType.dan, new CardGroup(new byte[] { 0x13 }).cardType);
		assertEquals(CardGroup.CardType.dui, new CardGroup(new byte[] { 0x15, 0x25 }).cardType);
		assertEquals(CardGroup.CardType.shuangwang, new CardGroup(new byte[] { 0x0E, 0x0F }).cardType);
		assertEquals(CardGroup.CardType.zhadan, new CardGroup(new byte[] { 0x17, 0x27, 0x37, 0x47 }).cardType);
		CardGroup run = new CardGroup(new byte[] { 0x13, 0x24, 0x35, 0x16, 0x27 });
		assertEquals(CardGroup.CardType.shun, run.cardType);
		assertEquals(3, run.value1);
		assertNull(new CardGroup(new byte[] { 0x13, 0x25 }).cardType);
	}
}
