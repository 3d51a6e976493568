/*
 * Checks how CardUtil and Card read card bytes, with the suit in the high nibble and the rank in
 * the low one. It also checks that the texture layers for different cards differ. A second test
 * checks that every voice key CardUtil names for a single or a pair of ranks 1 to 13, for both
 * sexes, is a raw resource that SoundManager actually plays. It runs under Robolectric so that
 * resources and the shadowed SoundPool are available.
 */
package com.lanveria.lordland.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.model.data.RoomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardUtilTest {

	@Test
	public void cardBytesGiveSuitValueAndAFaceOfTheirOwn() {
		// 0x21 is suit 2 and rank 1; the ace's value is 14, and the 2 in 0x32 has value 15. The
		// two jokers 0x4E and 0x4F get the values 27 and 28.
		Card heartAce = new Card((byte) 0x21, Card.MAX);
		assertEquals(2, heartAce.getCardType());
		assertEquals(14, heartAce.getCardNoTypeValue());
		Card spadeTwo = new Card((byte) 0x32, Card.MAX);
		assertEquals(15, spadeTwo.getCardNoTypeValue());
		assertEquals(27, new Card((byte) 0x4E, Card.MAX).getCardNoTypeValue());
		assertEquals(28, new Card((byte) 0x4F, Card.MAX).getCardNoTypeValue());
		assertEquals(15, CardUtil.byteToCardValue((byte) 0x12));

		// layers: background, suit picture, small suit, rank, cache key
		int[] heart9 = CardUtil.getTexture(2, 9), spade9 = CardUtil.getTexture(3, 9), heart10 = CardUtil.getTexture(2, 10);
		assertNotEquals(heart9[1], spade9[1]);
		assertNotEquals(heart9[2], spade9[2]);
		assertNotEquals(heart9[3], heart10[3]);
		assertNotEquals(heart9[4], spade9[4]);
		assertNotEquals(CardUtil.getTexture(4, 27)[1], CardUtil.getTexture(4, 28)[1]);
	}

	@Test
	public void everyVoiceKeyForSinglesAndPairsIsALoadedClip() {
		// All three sound switches are set before init so that play() is not skipped, which would
		// make every clip look unplayed.
		SoundManager.canPlay = true;
		RoomData.voice_tip = true;
		RoomData.room_silence = false;
		SoundManager.init();
		for (int sex = 0; sex <= 1; sex++) {
			for (int value = 1; value <= 13; value++) {
				// Suit 1 with the rank in the low nibble; the pair adds the same rank in suit 2,
				// e.g. value 9 gives 0x19 and 0x29.
				byte card = (byte) (0x10 | value);
				for (ArrayList<Byte> play : Arrays.asList(new ArrayList<Byte>(Arrays.asList(card)),
						new ArrayList<Byte>(Arrays.asList(card, (byte) (0x20 | value))))) {
					String key = CardUtil.getMusicId(play, sex, 0, true);
					assertTrue(key, key.startsWith(sex == 1 ? "women_" : "man_"));
					// The key is used as a raw resource name. A key with no matching clip yields
					// id 0, which no played resource matches, so the assertion reports that key.
					int clip = LanveriaApp.getApplication().getResources().getIdentifier(key, "raw",
							LanveriaApp.getApplication().getPackageName());
					// Clearing the played list before each play makes the check prove this key's
					// own clip was played, not one played earlier in the loop.
					shadowOf(SoundManager.getSoundPool()).clearPlayed();
					SoundManager.play(key);
					assertTrue(key + " plays its clip", shadowOf(SoundManager.getSoundPool()).wasResourcePlayed(clip));
				}
			}
		}
	}
}
