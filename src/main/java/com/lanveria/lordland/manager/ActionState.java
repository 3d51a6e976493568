package com.lanveria.lordland.manager;

/**
 * Plain flag holder. Every flag is false until something sets it.
 */
public class ActionState {
	public boolean canSendLogOut;// 是否能断开房间
	public boolean canSendLandScore;// 是否能抢地主
	public boolean canSendCallLandlord;// 是否能叫分
	public boolean canSendOutCard;// 是否能出牌
	public boolean canSendReady;//是否能准备

}
