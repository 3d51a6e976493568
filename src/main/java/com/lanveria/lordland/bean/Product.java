/*
 * Holds one purchasable product's payment and display fields and sorts products ascending by
 * pamount; toString shows only id, name and amount.
 */
package com.lanveria.lordland.bean;

public class Product implements Comparable<Product> {
	public String pmode;

	public String appid;

	public String id;

	public String pname;

	public float pamount=0;

	public String pchips;

	public String pnum;

	public String pcard;

	public String pcoins;

	public boolean isopen=false;

	public String desc;

	public String sid;

	public String stag;

	@Override
	public String toString() {
		return "{id:" + id + ",pname:" + pname + ",pamount:" + pamount + "}";
	}

	@Override
	public int compareTo(Product another) {
		// pamount defaults to 0, so products with no amount set sort before any positive amount.
		double a = 0.0, b = 0.0;
		try {
			a = this.pamount ;
			b = another.pamount ;
		} catch (Exception e) {}
		return a > b ? 1 : a < b ? -1 : 0;
	}
}
