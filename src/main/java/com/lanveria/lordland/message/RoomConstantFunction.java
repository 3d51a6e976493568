/*
 * Maps a numeric play state to a drawable resource id from R, for the call, grab and pass images.
 * States 0 through 7 each have their own image.
 */
package com.lanveria.lordland.message;

import com.lanveria.lordland.sina.R;

public class RoomConstantFunction {
	public static int getPlayState(int playState) {
		// Stays 0 for any state outside 0 to 7, so a 0 result means no matching image.
		int playResId =0;
		switch (playState) {		
		case 0:
			playResId=(R.drawable.call_draw_call_no);
			break;
		case 1:
			playResId=(R.drawable.call_draw_one);
			break;
		case 2:
			playResId=(R.drawable.call_draw_two);
			break;
		case 3:
			playResId=(R.drawable.call_draw_three);
			break;
		case 4:
			playResId=(R.drawable.call_draw_grab_no);
			break;
		case 5:
			playResId=(R.drawable.call_draw_grab_yes);
			break;
	 	case 6:			
			playResId=(R.drawable.call_draw_out_no);
			break;
		case 7:
			playResId=(R.drawable.call_draw_call_yes);
			break;
		}
		return playResId;
	}

}
