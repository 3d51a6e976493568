/*
 * Holds one order's price, time, id and title; the string constants name those fields, and
 * toString joins them for display.
 */
package com.lanveria.lordland.bean;

import java.util.Date;

public class SinaOrder {

	public float price;

	public Date time;

	public String orderid;

	public String title;

	public static final String PRICE = "price";

	public static final String TIME = "time";

	public static final String ORDERID = "orderid";

	public static final String TITLE = "title";

	@Override
	public String toString() {
		return "orderid:" + orderid + ",price:" + price + ",time:" + time + ",title" + title;
	}
}
