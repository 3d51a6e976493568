package com.lanveria.lordland.common;

/**
 * Pixel offsets and sizes used to place parts of the card images.
 */
public class CardPosition {
	/** 普通牌大图上边空白 **/
	public static final int NOR_BIG_IMG_X = 30;
	/** 普通牌大图上面花色 **/
	public static final int NOR_BIG_IMG_Y = 52;
	/** 普通牌大图下面数字 **/
	public static final int NOR_BIG_IMG_FLO_X = 7;
	/** 普通牌大图下面数字 该基准为 NOR_BIG_IMG_FLO_Y **/
	public static final int NOR_BIG_IMG_FLO_Y = 13;
	
	/** 普通牌小图上左边空白 **/
	public static final int NOR_SM_IMG_X = 8;
	/** 普通牌小图上左空白 **/
	public static final int NOR_SM_IMG_Y = 43;
	
	/** 数字的左边空白  在大图和小图都一样 **/
	public static final int NOR_NUM_IMG_X = 8;
	/** 数字的上左边空白  在大图和小图都一样 **/
	public static final int NOR_NUM_IMG_Y = 8;
	
	/** 普通牌大图数字H **/
	public static final int NOR_NUM_IMG_H = 32;
	/** 普通牌大图数字W **/
	public static final int NOR_NUM_IMG_W = 21;
	/** 普通牌小图数字H **/
	public static final int NOR_SM_IMG_H = 22;
	/** 普通牌小图数字W **/
	public static final int NOR_SM_IMG_W = 21;

	/** joker牌中间的字 左边空白  **/
	public static final int JOKER_WORD_X = 7;
	/** joker牌中间的字 上边空白 **/
	public static final int JOKER_WORD_Y = 7;
	
	/** joker牌中间的logo 左边空白  **/
	public static final int JOKER_LOGO_X = 21;
	/** joker牌中间的logo 上边空白 **/
	public static final int JOKER_LOGO_Y = 14;
}
