/*
 * Maps card codes to stacks of drawable resource IDs and picks voice sound keys for a played set
 * of cards. getTexture returns image layers for a suit number and a rank. The rank text and the
 * J/Q/K art are chosen by suit color, and -1 or an unknown suit gives only the card back.
 * getMusicId converts each played byte with byteToCardValue, then builds a key from the card
 * count, cardType, whether a new turn began and userSex, sometimes with a random 1 to 3 suffix.
 * The static judget list holds the value used to detect a played 2.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.sina.R;

import java.util.ArrayList;
import java.util.Random;

public class CardUtil {
	/**
	 * Holds three copies of 15, the value byteToCardValue gives a 2. ArrayList.containsAll ignores
	 * repeats, so any played list holding at least one 15 passes the check.
	 */
	public static ArrayList<Integer> judget;
	
	/**
	 * Public entry that delegates to getCard; see there for the array layout.
	 */
	public static int[] getTexture(int cardType, int cardNotypeValue) {
		return getCard(cardType, cardNotypeValue);
	}
	static{
		judget = new ArrayList<Integer>();
		judget.add(15);
		judget.add(15);
		judget.add(15);
	}
	/**
	 * Returns the red J, Q or K art for ranks 11 to 13; for any other rank it hands current back,
	 * so rank 7 keeps the plain diamond or hearts background.
	 */
	private static int isRedWreath(int current,int cardNotypeValue){
		switch (cardNotypeValue) {
		case 11:
			current = R.drawable.wreath_red_j;
			break;
		case 12:
			current = R.drawable.wreath_red_q;
			break;
		case 13:
			current = R.drawable.wreath_red_k;
			break;
		}
		return current;
		
	}
	/**
	 * Black counterpart of isRedWreath for clubs and spades, with the same 11 to 13 rule.
	 */
	private static int isBlackWreath(int current,int cardNotypeValue){
		switch (cardNotypeValue) {
		case 11:
			current = R.drawable.wreath_black_j;
			break;
		case 12:
			current = R.drawable.wreath_black_q;
			break;
		case 13:
			current = R.drawable.wreath_black_k;
			break;
		}
		return current;
		
	}
	private static int[] getCard(int cardType, int cardNotypeValue) {
		// For suits 0 to 3 the result has five entries: base background, suit or face art, wreath
		// art, rank text, and then a code equal to cardType*100+value that is not a resource (suit
		// 2, rank 12 gives 212). Jokers give four entries and the card back gives one, so callers
		// must check the length before indexing.
		int[] drawablebg = null;
		if (cardType == -1) {
			drawablebg = new int[] { R.drawable.card_back, };
		} else {
			switch (cardType) {
			case 0:
				// 方块
				drawablebg = new int[] { R.drawable.poker_bg,
						isRedWreath(R.drawable.poker_bg_diamond, cardNotypeValue),
						R.drawable.wreath_diamond, reds(cardNotypeValue),
						cardType*100+cardNotypeValue };
				break;
			case 1:
				// 梅花
				drawablebg = new int[] { R.drawable.poker_bg,
						isBlackWreath(R.drawable.poker_bg_clubs, cardNotypeValue),
						R.drawable.wreath_clubs, blacks(cardNotypeValue),
						cardType*100+cardNotypeValue };
				break;
			case 2:
				// 红心
				drawablebg = new int[] { R.drawable.poker_bg,
						isRedWreath(R.drawable.poker_bg_hearts, cardNotypeValue),
						R.drawable.wreath_heats, reds(cardNotypeValue),
						cardType*100+cardNotypeValue };
				break;
			case 3:
				// 黑桃
				drawablebg = new int[] { R.drawable.poker_bg,
						isBlackWreath(R.drawable.poker_bg_spades, cardNotypeValue),
						R.drawable.wreath_spades, blacks(cardNotypeValue),
						cardType*100+cardNotypeValue };
				break;
			case 4:
				// 大小王
				drawablebg = new int[] { R.drawable.poker_bg,
						kings(cardNotypeValue)[0], kings(cardNotypeValue)[1],
						cardType*100+cardNotypeValue };
				break;
			default:
				drawablebg = new int[] { R.drawable.card_back, };
				break;
			}
		}
		return drawablebg;
	}
	
	private static int[] kings(int i){
		int[] kid = null;
		switch (i) {
		// Only 27 gives the black joker; 28 and every other value get the red joker.
		case 27:
			kid = new int[]{R.drawable.poker_joker_black, R.drawable.poker_joker_black_text};;
			break;
		case 28:
			kid = new int[]{R.drawable.poker_joker_red, R.drawable.poker_joker_red_text};;
			break;
		default:
			kid = new int[]{R.drawable.poker_joker_red, R.drawable.poker_joker_red_text};;
			break;
		}
		return kid;
		
	}
	
	private static int blacks(int i){
		// Ranks with no case, such as values below 3 or above 15, fall back to the black K text.
		int drawable =  R.drawable.big_text_black_k;
		switch (i) {
		case 3:
			drawable =  R.drawable.big_text_black_3;
			break;
		case 4:
			drawable =  R.drawable.big_text_black_4;
			break;
		case 5:
			drawable =  R.drawable.big_text_black_5;
			break;
		case 6:
			drawable =  R.drawable.big_text_black_6;
			break;
		case 7:
			drawable =  R.drawable.big_text_black_7;
			break;
		case 8:
			drawable =  R.drawable.big_text_black_8;
			break;
		case 9:
			drawable =  R.drawable.big_text_black_9;
			break;
		case 10:
			drawable =  R.drawable.big_text_black_10;
			break;
		case 11:
			drawable =  R.drawable.big_text_black_j;
			break;
		case 12:
			drawable =  R.drawable.big_text_black_q;
			break;
		case 13:
			drawable =  R.drawable.big_text_black_k;
			break;
		case 14:
			drawable =  R.drawable.big_text_black_a;
			break;
		case 15:
			drawable =  R.drawable.big_text_black_2;
			break;
		}
		return drawable;
		
	}
	private static int reds(int i){
		// The default is the red A text. Rank 14 has no case of its own, so it reaches A through
		// this default, as does any other unlisted value.
		int drawable =  R.drawable.big_text_red_a;
		switch (i) {
		case 3:
			drawable =  R.drawable.big_text_red_3;
			break;
		case 4:
			drawable =  R.drawable.big_text_red_4;
			break;
		case 5:
			drawable =  R.drawable.big_text_red_5;
			break;
		case 6:
			drawable =  R.drawable.big_text_red_6;
			break;
		case 7:
			drawable =  R.drawable.big_text_red_7;
			break;
		case 8:
			drawable =  R.drawable.big_text_red_8;
			break;
		case 9:
			drawable =  R.drawable.big_text_red_9;
			break;
		case 10:
			drawable =  R.drawable.big_text_red_10;
			break;
		case 11:
			drawable =  R.drawable.big_text_red_j;
			break;
		case 12:
			drawable =  R.drawable.big_text_red_q;
			break;
		case 13:
			drawable =  R.drawable.big_text_red_k;
			break;
		case 15:
			drawable =  R.drawable.big_text_red_2;
			break;
		}
		return drawable;
		
	}
	/**
	 * @param msg				出的牌
	 * @param userSex			1 女 ,其他 男
	 * @param isNewTurn	是否新的一轮
	 * @return 音效key
	 */
	public static String  getMusicId(ArrayList<Byte> msg,int userSex,int cardType,boolean isNewTurn){
		// These converted values are only used for logging and the containsAll check; the switch
		// reads msg directly.
		ArrayList<Integer> out =  new ArrayList<Integer>();
		for(int i= 0; i< msg.size();i++){
			out.add(byteToCardValue(msg.get(i)));
		}
		System.out.println("isNewTurn:"+out);
		String out_value = "";
		// The key depends on how many cards were played. Counts of 0, 7, or 9 and above match no
		// case and return the empty string.
		int len = msg.size();
		Random rand = null;
		switch (len) {
		case 1://单张
			out_value = getMusicKey(byteToCardValue(msg.get(0)),userSex,1, isNewTurn);
			break;
		case 2://双张
			// A pair with cardType 12 gets no sound key.
			if(cardType != 12){
				out_value = getMusicKey(byteToCardValue(msg.get(0)),userSex,2, isNewTurn);
			}
			break;
		case 3://三张()aaa
			rand = new Random();
			// nextInt(3)+1 yields 1, 2 or 3, which picks one of three big-sound variants.
			int key =  rand.nextInt(3)+1;
			Log.i("isNewTurn:"+isNewTurn+"out.containsAll(judget):"+out.containsAll(judget));
			// Outside a new turn, any played 2 switches to the big variant. For example, 2,2,2
			// played when not leading by a male player gives man_big1, man_big2 or man_big3;
			// otherwise the plain three-card key is used.
			if(!isNewTurn && out.containsAll(judget) ){//含有2
				if(userSex == 1){
					out_value = "women_big"+key;
				}else{
					out_value = "man_big"+key;
				}
			}else{
				if(userSex == 1){
					out_value = "women_three";
				}else{
					out_value = "man_three";
				}
			}
			break;
		case 4://带单张 (aaa+c)
			// Four cards with cardType 11 leave the key empty.
			if(cardType == 11){
			}else{
				rand = new Random();
				key =  rand.nextInt(3)+1;
				Log.i("isNewTurn:"+isNewTurn+"out.containsAll(judget):"+out.containsAll(judget));
				if(!isNewTurn && out.containsAll(judget)){//含有2
					if(userSex == 1){
						out_value = "women_big"+key;
					}else{
						out_value = "man_big"+key;
					}
				}else{
					if(userSex == 1){
						out_value = "women_three_take1";
					}else{
						out_value = "man_three_take1";
					}
				}
			}
			break;
		case 5://带双张 (aaa+cc)
			// Five cards with cardType 4 leave the key empty.
			if(cardType == 4){
			}else{
				rand = new Random();
				key =  rand.nextInt(3)+1;
				Log.i("isNewTurn:"+isNewTurn+"out.containsAll(judget):"+out.containsAll(judget));
				if(!isNewTurn && out.containsAll(judget)){//含有2
					if(userSex == 1){
						out_value = "women_big"+key;
					}else{
						out_value = "man_big"+key;
					}
				}else{
					if(userSex == 1){
						out_value = "women_three_take_double2";
					}else{
						out_value = "man_three_take_double2";
					}
				}
			}
			break;
		case 6://带两单(aaaa+c+d)
			// Six cards with cardType 4 or 5 leave the key empty.
			if(cardType == 4 || cardType == 5){
			}else{
				rand = new Random();
				key =  rand.nextInt(3)+1;
				Log.i("isNewTurn:"+isNewTurn+"out.containsAll(judget):"+out.containsAll(judget));
				if(!isNewTurn && out.containsAll(judget)){//含有2
					if(userSex == 1){
						out_value = "women_big"+key;
					}else{
						out_value = "man_big"+key;
					}
				}else{
					if(userSex == 1){
						out_value = "women_four_take2";
					}else{
						out_value = "man_four_take2";
					}
				}
			}
			break;
		case 8://四带两对
			// Eight cards with cardType 4, 5, 7 or 8 leave the key empty.
			if(cardType == 4 || cardType == 5 || cardType == 7 || cardType == 8){
			}else{
				rand = new Random();
				key =  rand.nextInt(3)+1;
				Log.i("isNewTurn:"+isNewTurn+"out.containsAll(judget):"+out.containsAll(judget));
				if(!isNewTurn && out.containsAll(judget)){//含有2
					if(userSex == 1){
						out_value = "women_big"+key;
					}else{
						out_value = "man_big"+key;
					}
				}else{
					if(userSex == 1){
						out_value = "women_four_take_double2";
					}else{
						out_value = "man_four_take_double2";
					}
				}
			}
			break;
		}
		return out_value;
	}
	
	/**
	 * type is 1 for a single and 2 for a pair, as passed in by getMusicId.
	 */
	private static  String getMusicKey(int i_value, int userSex, int type,boolean isNewTurn) {
		String out_value = "";
		Random rand = new Random();
		int key =  rand.nextInt(3)+1;
		switch (i_value) {
		case 27://小王
			// A joker plays its own sound only at the start of a new turn; otherwise it gets a
			// random big key, whatever type is.
			if(isNewTurn){
				out_value = "27";
			}else{
				out_value = "big"+key;
			}
			break;
		case 28://大王
			if(isNewTurn){
				out_value = "28";
			}else{
				out_value = "big"+key;
			}
			break;
		case 15://二
			// For a 2 with any type other than 1 or 2, no key is chosen.
			if(type == 1){
				if(isNewTurn){
					out_value = "02";
				}else{
					out_value = "big"+key;
				}
			}else if(type == 2){
				if(isNewTurn){
					out_value = "double02";
				}else{
					out_value = "big"+key;
				}
			}
			break;
		case 14://A
			if(type == 1){
				out_value = "14";
			}else if(type == 2){
				out_value = "double14";
			}
			break;
		case 13://K
			if(type == 1){
				out_value = "13";
			}else if(type == 2){
				out_value = "double13";
			}
			break;
		case 12://Q
			if(type == 1){
				out_value = "12";
			}else if(type == 2){
				out_value = "double12";
			}
			break;
		case 11://J
			if(type == 1){
				out_value = "11";
			}else if(type == 2){
				out_value = "double11";
			}
			break;
		case 10:
			if(type == 1){
				out_value = "10";
			}else if(type == 2){
				out_value = "double10";
			}
			break;
		case 9:
			if(type == 1){
				out_value = "09";
			}else if(type == 2){
				out_value = "double09";
			}
			break;
		case 8:
			if(type == 1){
				out_value = "08";
			}else if(type == 2){
				out_value = "double08";
			}
			break;
		case 7:
			if(type == 1){
				out_value = "07";
			}else if(type == 2){
				out_value = "double07";
			}
			break;
		case 6:
			if(type == 1){
				out_value = "06";
			}else if(type == 2){
				out_value = "double06";
			}
			break;
		case 5:
			if(type == 1){
				out_value = "05";
			}else if(type == 2){
				out_value = "double05";
			}
			break;
		case 4:
			if(type == 1){
				out_value = "04";
			}else if(type == 2){
				out_value = "double04";
			}
			break;
		case 3:
			if(type == 1){
				out_value = "03";
			}else if(type == 2){
				out_value = "double03";
			}
			break;
		
		}
		
		// Only a chosen key gets the sex prefix, so a no-match result stays empty. For example,
		// value 9, type 2 and userSex 1 give women_double09.
		if(out_value != ""){
			if (userSex == 1) {
				out_value = "women_" + out_value;
			} else {
				out_value = "man_" + out_value;
			}
		}
		return out_value;
	}
	
	/** * 把byte型数据转换为牌值
	 * @param b
	 * @return 牌值
	 */
	public static int byteToCardValue(byte b) {
		// Keeps only the low four bits, so j runs from 0 to 15 and anything in the upper bits is
		// dropped.
		int j = b & 0x0F;// 去掉牌型。
		// 让 A 和 2 变大
		if (j == 1 || j == 2 || j == 14 || j == 15) {
			j += 13;
		}
		return j;
	}
}
