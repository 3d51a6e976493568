package com.lanveria.customer.service.main;

/**
 * State shared by the customer-service screens for the life of the program.
 */
public class KefuSession {

	/** Set when the VIP chat must read its messages again on return (reloadMessages). */
	public static boolean needReloadMessages;
}
