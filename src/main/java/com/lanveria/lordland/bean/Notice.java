/*
 * Plain notice record: id, title and content, defaulting to 0 and empty strings.
 */
package com.lanveria.lordland.bean;

public class Notice {
	public int id = 0;
	public String title = "";
	public String content = "";
}
