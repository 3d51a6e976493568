/*
 * Serializable record for one festival entry with text, time, image fields and a flag; toString
 * renders the fields as a JSON-like string, leaving flag out.
 */
package com.lanveria.lordland.bean;

import java.io.Serializable;

public class Festival implements Serializable {
	private static final long serialVersionUID = 5972039732532765257L;
	public int id;

	public String title;

	public String dongtai;

	public String description;
	
	public String time;

	public String smallImg;

	public String img;

	public boolean flag;

	
	@Override
	public String toString() {
		return "{id:" + id + ",title:" + title + ",dongtai:" + dongtai
				+ ",description:" + description + ",time:" + time + ",smallImg:" + smallImg + ",img:" +img + "}";
	}
	
	

}
