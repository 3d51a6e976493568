/*
 * Command codes sent in a packet's cmd field, matching the cases Client.process dispatches on.
 */
package com.lanveria.lordland.battle.wifi.server;

public class ClientCDM {
	public static final int cmd_login = 1001;
	public static final int cmd_prepare = 1002;
	public static final int cmd_call = 1003;
	public static final int cmd_outcard = 1004;
	public static final int cmd_pass = 1005;
	public static final int cmd_ai = 1006;
	
	public static final int cmd_chat = 1007;
	public static final int cmd_face = 1008;
}
