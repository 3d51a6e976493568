/*
 * A serializable result summary for three players: the local player's name, win count, loss count
 * and points, and the same four values for each of two other players. Every count and point value
 * is held as a String. Each other player also has an int icon. setUser1Null and setUser2Null blank
 * one other player's values as a group.
 */
package com.lanveria.lordland.message;

import java.io.Serializable;

public class OfflineResultInfo implements Serializable {
	/**
	 * Fixed stream id; changing it makes Java serialization reject instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = 2968345560266648460L; 
	private String myname;
	private String mywincount;
	private String mylosecount;
	private String mypoint;
	private String other1_name;
	private String other1_wincount;
	private String other1_losecount;
	private String other1_point;
	private String other2_name;
	private String other2_wincount;
	private String other2_losecount;
	private String other2_point;
	/**
	 * Read and written through getOther1_icon and setOther1_icon; setUser1Null puts it back to 0.
	 */
	private int other_icon1;
	/**
	 * Paired with getOther2_icon and setOther2_icon; setUser2Null puts it back to 0.
	 */
	private int other_icon2;
	
	
	public String getMyname() {
		return myname;
	}
	public void setMyname(String myname) {
		this.myname = myname;
	}
	public String getMywincount() {
		return mywincount;
	}
	public void setMywincount(String mywincount) {
		this.mywincount = mywincount;
	}
	public String getMylosecount() {
		return mylosecount;
	}
	public void setMylosecount(String mylosecount) {
		this.mylosecount = mylosecount;
	}
	public String getMypoint() {
		return mypoint;
	}
	public void setMypoint(String mypoint) {
		this.mypoint = mypoint;
	}
	public String getOther1_name() {
		return other1_name;
	}
	public void setOther1_name(String other1_name) {
		this.other1_name = other1_name;
	}
	public String getOther1_wincount() {
		return other1_wincount;
	}
	public void setOther1_wincount(String other1_wincount) {
		this.other1_wincount = other1_wincount;
	}
	public String getOther1_losecount() {
		return other1_losecount;
	}
	public void setOther1_losecount(String other1_losecount) {
		this.other1_losecount = other1_losecount;
	}
	public String getOther1_point() {
		return other1_point;
	}
	public void setOther1_point(String other1_point) {
		this.other1_point = other1_point;
	}
	public String getOther2_name() {
		return other2_name;
	}
	public void setOther2_name(String other2_name) {
		this.other2_name = other2_name;
	}
	public String getOther2_wincount() {
		return other2_wincount;
	}
	public void setOther2_wincount(String other2_wincount) {
		this.other2_wincount = other2_wincount;
	}
	public String getOther2_losecount() {
		return other2_losecount;
	}
	public void setOther2_losecount(String other2_losecount) {
		this.other2_losecount = other2_losecount;
	}
	public String getOther2_point() {
		return other2_point;
	}
	public void setOther2_point(String other2_point) {
		this.other2_point = other2_point;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public int getOther1_icon() {
		return other_icon1;
	}
	public void setOther1_icon(int other1_icon) {
		this.other_icon1 = other1_icon;
	}
	
	public int getOther2_icon() {
		return other_icon2;
	}
	public void setOther2_icon(int other2_icon) {
		this.other_icon2 = other2_icon;
	}
	/**
	 * Clears only the first other player's values: the four strings become null and the icon
	 * becomes 0, while the local and second player's values stay as they are.
	 */
	public void setUser1Null(){
		this.other1_name=null;
		this.other1_wincount=null;
		this.other1_losecount=null;
		this.other1_point=null;
		this.other_icon1=0;
	}
	/**
	 * Mirror of setUser1Null for the second other player; the local and first player's values are
	 * not touched.
	 */
	public void setUser2Null(){
		this.other2_name=null;
		this.other2_wincount=null;
		this.other2_losecount=null;
		this.other2_point=null;
		this.other_icon2 =0;
	}
	
}
