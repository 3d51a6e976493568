/*
 * Integer command codes that the server puts in outgoing JSON through JsonUtil.get, one per kind
 * of broadcast or reply. They run from 2001 to 2017, and 2013 is not assigned.
 */
package com.lanveria.lordland.battle.wifi.server;

public class ServerCMD {
	public static final int cmd_login_success = 2001;
	public static final int cmd_user_login = 2002;
	public static final int cmd_user_prepare = 2003;
	public static final int cmd_start = 2004;
	public static final int cmd_delive_card = 2005;
	public static final int cmd_call = 2006;
	public static final int cmd_play = 2007;
	public static final int cmd_outcards = 2008;
	public static final int cmd_outcard_error = 2009;
	public static final int cmd_userai = 2010;
	public static final int cmd_pass = 2011;
	public static final int cmd_gameover = 2012;
	public static final int cmd_userlogout = 2014;
	public static final int cmd_chat = 2015;
	public static final int cmd_face = 2016;
	public static final int cmd_aifailure = 2017;
}
