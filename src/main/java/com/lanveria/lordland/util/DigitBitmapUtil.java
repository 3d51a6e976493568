/*
 * Turns an integer into an array of drawable resource ids, one per decimal digit, for drawing
 * numbers with digit images. The sign is dropped and the magnitude is split into digits, most
 * significant first. Each digit is then replaced by the image from the set chosen by type. Results
 * are written into shared static arrays sized by digit count, so each call overwrites the array
 * returned by an earlier call of the same length.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.sina.R;

public class DigitBitmapUtil {

	private static int[] ret1 = new int[1];
	private static int[] ret2 = new int[2];
	private static int[] ret3 = new int[3];
	private static int[] ret4 = new int[4];
	private static int[] ret5 = new int[5];
	private static int[] ret6 = new int[6];

	public static int[] genDigitBitmap(int digit, int type) {

		int mScore = Math.abs(digit);
		int i = 0;
		int rv = 1;
		int[] ret = null;
			
			// Values under 100 get two slots, so 7 becomes [0, 7]. Six slots are the most; for
			// 1000000 or more, the first slot holds the whole leading part, for example 12 for
			// 1234567, and no image case matches it.
			if (mScore < 100) {
				ret = ret2;
			} else if (mScore < 1000) {
				ret = ret3;
			} else if (mScore < 10000) {
				ret = ret4;
			} else if (mScore < 100000) {
				ret = ret5;
			} else {
				ret = ret6;
			}

		int arraySize = ret.length;
		// For slot i, rv becomes 10^(arraySize-1-i), the place value. Division takes the digit and
		// the subtraction removes it, so 345 gives 3, then 4, then 5.
		for (i = 0; i < arraySize; i++) {
			for (int k = 1; k < arraySize - i; k++) {
				rv *= 10;
			}
			ret[i] = mScore / rv;
			mScore -= ret[i] * rv;
			// rv must restart at 1 because the inner loop multiplies onto its current value.
			rv = 1;
		}
		// 根据type把每位数字换成对应的图片资源
		switch (type) {
		case 1:
			for (i = 0; i < arraySize; i++) {
				switch (ret[i]) {
				case 0:
					ret[i] = R.drawable.left_card_0;
					break;
				case 1:
					ret[i] = R.drawable.left_card_1;
					break;
				case 2:
					ret[i] = R.drawable.left_card_2;
					break;
				case 3:
					ret[i] = R.drawable.left_card_3;
					break;
				case 4:
					ret[i] = R.drawable.left_card_4;
					break;
				case 5:
					ret[i] = R.drawable.left_card_5;
					break;
				case 6:
					ret[i] = R.drawable.left_card_6;
					break;
				case 7:
					ret[i] = R.drawable.left_card_7;
					break;
				case 8:
					ret[i] = R.drawable.left_card_8;
					break;
				case 9:
					ret[i] = R.drawable.left_card_9;
					break;
				default:
					break;
				}
			}
			break;
		case 2:
			for (i = 0; i < arraySize; i++) {
				switch (ret[i]) {
				case 0:
					ret[i] = R.drawable.mul_base0;
					break;
				case 1:
					ret[i] = R.drawable.mul_base1;
					break;
				case 2:
					ret[i] = R.drawable.mul_base2;
					break;
				case 3:
					ret[i] = R.drawable.mul_base3;
					break;
				case 4:
					ret[i] = R.drawable.mul_base4;
					break;
				case 5:
					ret[i] = R.drawable.mul_base5;
					break;
				case 6:
					ret[i] = R.drawable.mul_base6;
					break;
				case 7:
					ret[i] = R.drawable.mul_base7;
					break;
				case 8:
					ret[i] = R.drawable.mul_base8;
					break;
				case 9:
					ret[i] = R.drawable.mul_base9;
					break;
				default:
					break;
				}
			}

			break;
		case 3:
			for (i = 0; i < arraySize; i++) {
				switch (ret[i]) {
				case 0:
					ret[i] = R.drawable.left_time_0;
					break;
				case 1:
					ret[i] = R.drawable.left_time_1;
					break;
				case 2:
					ret[i] = R.drawable.left_time_2;
					break;
				case 3:
					ret[i] = R.drawable.left_time_3;
					break;
				case 4:
					ret[i] = R.drawable.left_time_4;
					break;
				case 5:
					ret[i] = R.drawable.left_time_5;
					break;
				case 6:
					ret[i] = R.drawable.left_time_6;
					break;
				case 7:
					ret[i] = R.drawable.left_time_7;
					break;
				case 8:
					ret[i] = R.drawable.left_time_8;
					break;
				case 9:
					ret[i] = R.drawable.left_time_9;
					break;
				default:
					break;
				}
			}
		// Any type other than 1, 2 or 3 leaves the raw digit values in the array.
		default:
			break;
		}

		// Callers must use or copy this shared array before the next call with the same digit
		// count.
		return ret;
	}

}
