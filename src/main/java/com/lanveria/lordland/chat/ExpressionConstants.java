/*
 * Maps chat expression images between three forms: the drawable of a picker button, the drawable
 * of the animated image it shows, and a numeric id exchanged with the server. Three pairs of
 * parallel arrays hold the sets, and within each pair the button and the image at the same index
 * belong together. That index also fixes the server id. changeServerGifIdToLocal and
 * changeLocalGifIdToServer are inverses over those arrays, while changQButtonToGif repeats the
 * button-to-image pairing as a switch.
 */
package com.lanveria.lordland.chat;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;

public class ExpressionConstants {
	
	/**
	 * Copies the gif view size from RoomPositionConstant, so change the size there rather than
	 * here.
	 */
	public static final int GIFVIEW_WIDTH = RoomPositionConstant.gifview_width;
	public static final int GIFVIEW_HIGH = RoomPositionConstant.gifview_high;
	
	/**
	 * Picker buttons for the first set; entry i pairs with expression_Q_gifs[i], and the same
	 * pairing must be kept in changQButtonToGif when entries are added or moved.
	 */
	public static final int[] expression_Q_buttons = new int[]{
		R.drawable.expression_button1,	
		R.drawable.expression_button2,
		R.drawable.expression_button3,
		R.drawable.expression_button4,
		R.drawable.expression_button5,
		R.drawable.expression_button6,
		R.drawable.expression_button7,
		R.drawable.expression_button8,
		R.drawable.expression_button9,
		R.drawable.expression_button10,
		
		R.drawable.expression_button11,
		R.drawable.expression_button12,
		R.drawable.expression_button13,
		R.drawable.expression_button14,
		R.drawable.expression_button15,
	};
	
	/**
	 * Position i is sent to the server as i + 1, so reordering entries changes what already-sent
	 * ids display. Decoding accepts only ids below 256, so at most 255 entries are reachable.
	 */
	public static final int[] expression_Q_gifs = new int[]{
		R.drawable.expression1,
		R.drawable.expression2,
		R.drawable.expression3,
		R.drawable.expression4,
		R.drawable.expression5,
		R.drawable.expression6,
		R.drawable.expression7,
		R.drawable.expression8,
		R.drawable.expression9,
		R.drawable.expression10,
		
		R.drawable.expression11,
		R.drawable.expression12,
		R.drawable.expression13,
		R.drawable.expression14,
		R.drawable.expression15,
	};
	
	/**
	 * Buttons for the second set, paired by index with expression_m_gifs and with the m cases in
	 * changQButtonToGif.
	 */
	public static final int[] expression_m_buttons = new int[]{
		R.drawable.expression_m_button1,
		R.drawable.expression_m_button2,
		R.drawable.expression_m_button3,
		R.drawable.expression_m_button4,
		R.drawable.expression_m_button5,
		R.drawable.expression_m_button6,
		R.drawable.expression_m_button7,
		R.drawable.expression_m_button8,
		R.drawable.expression_m_button9,
		R.drawable.expression_m_button10,
		R.drawable.expression_m_button11,
	};
	
	/**
	 * Position i maps to server id i + 257, and decoding accepts ids 257 to 511. Example:
	 * expression_m3 at index 2 is sent as 259.
	 */
	public static final int[] expression_m_gifs = new int[]{
		R.drawable.expression_m1,
		R.drawable.expression_m2,
		R.drawable.expression_m3,
		R.drawable.expression_m4,
		R.drawable.expression_m5,
		R.drawable.expression_m6,
		R.drawable.expression_m7,
		R.drawable.expression_m8,
		R.drawable.expression_m9,
		R.drawable.expression_m10,
		R.drawable.expression_m11,
	};
	
	//幸福宝表情
	public static final int[] expression_happybaby_b_buttons = new int[]{
		R.drawable.happybaby_b_button1,
		R.drawable.happybaby_b_button2,
		R.drawable.happybaby_b_button3,
		R.drawable.happybaby_b_button4,
		R.drawable.happybaby_b_button5,
		R.drawable.happybaby_b_button6,
		R.drawable.happybaby_b_button7,
		R.drawable.happybaby_b_button8,
		R.drawable.happybaby_b_button9,
		R.drawable.happybaby_b_button10,
		
		R.drawable.happybaby_b_button11,
		R.drawable.happybaby_b_button12,
		R.drawable.happybaby_b_button13,
		R.drawable.happybaby_b_button14,
		R.drawable.happybaby_b_button15
	};
	
	/**
	 * Position i maps to server id i + 65537, bounded only by the array length, so these 15
	 * entries cover 65537 to 65551.
	 */
	public static final int[] expression_happybaby_gifs = new int[]{
		R.drawable.happybaby1,
		R.drawable.happybaby2,
		R.drawable.happybaby3,
		R.drawable.happybaby4,
		R.drawable.happybaby5,
		R.drawable.happybaby6,
		R.drawable.happybaby7,
		R.drawable.happybaby8,
		R.drawable.happybaby9,
		R.drawable.happybaby10,
		
		R.drawable.happybaby11,
		R.drawable.happybaby12,
		R.drawable.happybaby13,
		R.drawable.happybaby14,
		R.drawable.happybaby15,
	};

	/**
	 * Returns null when LanveriaApp has no application instance yet, so callers must handle a null
	 * string.
	 */
	public static String getStringFromId(int id){
		return LanveriaApp.getApplication() != null ?
				LanveriaApp.getApplication().getResources().getString(id) :
				null;
	}
	
	public static int changeServerGifIdToLocal(int gid) {
		// -1 is the not-found result, returned for 0, negatives, 256, ids from 512 to 65536, and
		// any id past the end of its array.
		int gif_id = -1;
		Log.i("changegifid   "+ gid);
		// Each branch checks both the id range and the array length, so an id such as 16 (index 15
		// in a 15-entry array) falls through every branch and returns -1 instead of throwing.
		if(gid > 0 && gid < 256 && (gid - 1) < expression_Q_gifs.length){
			gif_id = expression_Q_gifs[gid - 1];
		}else if(gid > 256 && gid < 512 && (gid - 257) < expression_m_gifs.length){
			gif_id = expression_m_gifs[gid - 257];
		}else if(gid > 65536  && (gid - 65537) < expression_happybaby_gifs.length){
			gif_id = expression_happybaby_gifs[gid - 65537];
		}
		return gif_id;
	}
	
	/**
	 * Linear search that inverts changeServerGifIdToLocal: finding the drawable at index i returns
	 * i plus that set's base (1, 257 or 65537), with the sets searched in that order. Example:
	 * expression_m_gifs[2] returns 259, and 259 decodes back to index 2.
	 */
	public static int changeLocalGifIdToServer(int gif_id) {
		for (int i = 0, len = expression_Q_gifs.length; i < len; i++) {
			if(gif_id == expression_Q_gifs[i]){
				return i + 1;
			}
		}
		for (int i = 0, len = expression_m_gifs.length; i < len; i++) {
			if(gif_id == expression_m_gifs[i]){
				return i + 257;
			}
		}	
		for (int i = 0, len = expression_happybaby_gifs.length; i < len; i++) {
			if(gif_id == expression_happybaby_gifs[i]){
				return i + 65537;
			}
		}	
		return -1;
	}
	
	/**
	 * Translates a picker button drawable to its animated image by the same index pairing as the
	 * arrays. An id with no matching case leaves gifId at 0.
	 */
	public static int changQButtonToGif(int buttonExpressionId){
		int gifId = 0;
		switch (buttonExpressionId) {
		case R.drawable.expression_button1:
			gifId = R.drawable.expression1;
			break;
		case R.drawable.expression_button2:
			gifId = R.drawable.expression2;
			break;
		case R.drawable.expression_button3:
			gifId = R.drawable.expression3;
			break;
		case R.drawable.expression_button4:
			gifId = R.drawable.expression4;
			break;
		case R.drawable.expression_button5:
			gifId = R.drawable.expression5;
			break;
		case R.drawable.expression_button6:
			gifId = R.drawable.expression6;
			break;
		case R.drawable.expression_button7:
			gifId = R.drawable.expression7;
			break;
		case R.drawable.expression_button8:
			gifId = R.drawable.expression8;
			break;
		case R.drawable.expression_button9:
			gifId = R.drawable.expression9;
			break;
		case R.drawable.expression_button10:
			gifId = R.drawable.expression10;
			break;
		case R.drawable.expression_button11:
			gifId = R.drawable.expression11;
			break;
		case R.drawable.expression_button12:
			gifId = R.drawable.expression12;
			break;
		case R.drawable.expression_button13:
			gifId = R.drawable.expression13;
			break;
		case R.drawable.expression_button14:
			gifId = R.drawable.expression14;
			break;
		case R.drawable.expression_button15:
			gifId = R.drawable.expression15;
			break;
		case R.drawable.expression_m_button1:
			gifId = R.drawable.expression_m1;
			break;
		case R.drawable.expression_m_button2:
			gifId = R.drawable.expression_m2;
			break;
		case R.drawable.expression_m_button3:
			gifId = R.drawable.expression_m3;
			break;
		case R.drawable.expression_m_button4:
			gifId = R.drawable.expression_m4;
			break;
		case R.drawable.expression_m_button5:
			gifId = R.drawable.expression_m5;
			break;
		case R.drawable.expression_m_button6:
			gifId = R.drawable.expression_m6;
			break;
		case R.drawable.expression_m_button7:
			gifId = R.drawable.expression_m7;
			break;
		case R.drawable.expression_m_button8:
			gifId = R.drawable.expression_m8;
			break;
		case R.drawable.expression_m_button9:
			gifId = R.drawable.expression_m9;
			break;
		case R.drawable.expression_m_button10:
			gifId = R.drawable.expression_m10;
			break;
		case R.drawable.expression_m_button11:
			gifId = R.drawable.expression_m11;
			break;
		case R.drawable.happybaby_b_button1:
			gifId = R.drawable.happybaby1;
			break;
		case R.drawable.happybaby_b_button2:
			gifId = R.drawable.happybaby2;
			break;
		case R.drawable.happybaby_b_button3:
			gifId = R.drawable.happybaby3;
			break;
		case R.drawable.happybaby_b_button4:
			gifId = R.drawable.happybaby4;
			break;
		case R.drawable.happybaby_b_button5:
			gifId = R.drawable.happybaby5;
			break;
		case R.drawable.happybaby_b_button6:
			gifId = R.drawable.happybaby6;
			break;
		case R.drawable.happybaby_b_button7:
			gifId = R.drawable.happybaby7;
			break;
		case R.drawable.happybaby_b_button8:
			gifId = R.drawable.happybaby8;
			break;
		case R.drawable.happybaby_b_button9:
			gifId = R.drawable.happybaby9;
			break;
		case R.drawable.happybaby_b_button10:
			gifId = R.drawable.happybaby10;
			break;
		case R.drawable.happybaby_b_button11:
			gifId = R.drawable.happybaby11;
			break;
		case R.drawable.happybaby_b_button12:
			gifId = R.drawable.happybaby12;
			break;
		case R.drawable.happybaby_b_button13:
			gifId = R.drawable.happybaby13;
			break;
		case R.drawable.happybaby_b_button14:
			gifId = R.drawable.happybaby14;
			break;
		case R.drawable.happybaby_b_button15:
			gifId = R.drawable.happybaby15;
			break;
		}
		return gifId;
	}
}
