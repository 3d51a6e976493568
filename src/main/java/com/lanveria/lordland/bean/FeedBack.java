/*
 * Feedback entry that sorts by time parsed as a long, larger values first; a non-numeric time
 * throws NumberFormatException.
 */
package com.lanveria.lordland.bean;

public class FeedBack implements Comparable<FeedBack> {
	
	public String title = "";
	
	public String content = "";
	
	public String time = "";
	
	public String rptitle = "";

	@Override
	public int compareTo(FeedBack another) {
		long a = Long.valueOf(time);
		long b = Long.valueOf(another.time);
		return a > b ? -1 : (a < b ? 1 : 0);
	}

}
