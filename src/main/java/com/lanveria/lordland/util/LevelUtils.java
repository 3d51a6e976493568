/*
 * Maps player level numbers to Chinese rank titles through a static map that is filled when the
 * class loads. A lookup falls back to the number itself as text when no title is stored.
 */
package com.lanveria.lordland.util;

import java.util.HashMap;

/**
 * 等级信息
 * 
 */
public class LevelUtils {

	/**
	 * Keyed by level number. Only init() writes to it.
	 */
	private static final HashMap<Integer, String> levels = new HashMap<Integer, String>(50);

	static {
		init();
	}

	private static void init() {
		levels.put(1, "幼稚园1年");
		levels.put(2, "幼稚园2年");
		levels.put(3, "幼稚园3年");
		levels.put(4, "小学1年");
		levels.put(5, "小学2年");
		levels.put(6, "小学3年");
		levels.put(7, "小学4年");
		levels.put(8, "小学5年");
		levels.put(9, "小学6年");
		levels.put(10, "初级中学1年");
		levels.put(11, "初级中学2年");
		levels.put(12, "初级中学3年");
		levels.put(13, "高级中学1年");
		levels.put(14, "高级中学2年");
		levels.put(15, "高级中学3年");
		levels.put(16, "大学预科1年");
		levels.put(17, "大学预科2年");
		levels.put(18, "大学预科3年");
		levels.put(19, "大学1年");
		levels.put(20, "大学2年");
		levels.put(21, "大学3年");
		levels.put(22, "大学4年");
		levels.put(23, "研究生1年");
		levels.put(24, "研究生2年");
		levels.put(25, "研究生3年");
		levels.put(26, "博士1年");
		levels.put(27, "博士2年");
		levels.put(28, "博士3年");
		levels.put(29, "博士后1年");
		levels.put(30, "博士后2年");
		levels.put(31, "博士后3年");
		levels.put(32, "实习讲师初级");
		levels.put(33, "实习讲师中级");
		levels.put(34, "实习讲师高级");
		levels.put(36, "讲师中级");
		levels.put(37, "讲师高级");
		levels.put(38, "导师初级");
		levels.put(39, "导师中级");
		levels.put(40, "导师高级");
		levels.put(41, "副教导主任");
		levels.put(42, "教导主任");
		levels.put(43, "副校长");
		levels.put(44, "校长");
		levels.put(45, "教育局副局长");
		levels.put(46, "教育局局长");
		levels.put(47, "教育厅副厅长");
		levels.put(48, "教育厅厅长");
		levels.put(49, "教育部副部长");
		levels.put(50, "教育部长");
	}

	public static final String getLevelName(int level) {
		// The static block normally fills the map, so this refill runs only if the map is empty.
		// No shown code clears it.
		if (levels.size() == 0) {
			init();
		}
		String result = levels.get(level);
		// Unmapped levels come back as their digits, so 0, 35 or 51 return "0", "35" or "51".
		if (null == result) {
			result = String.valueOf(level);
		}
		return result;
	}
}
