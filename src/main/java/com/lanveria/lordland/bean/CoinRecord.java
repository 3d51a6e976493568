/*
 * Holds one coin gain or loss with its description and time text, renders it for display, and
 * sorts records newest first by parsing the time as month-day through the shared format field.
 */
package com.lanveria.lordland.bean;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.sina.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoinRecord implements Comparable<CoinRecord> {

	public int money;

	public String desc;

	public String time;

	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

	public CoinRecord(int money, String desc, String time) {
		this.money = money;
		this.desc = desc;
		this.time = time;
	}

	@Override
	public String toString() {
		String temp = time + "\n" + desc + "\t";
		if (money > 0) {
			temp += LanveriaApp.getApplication().getString(R.string.receive)
					+ money;
		} else {
					// 失去
			temp += "失去" + Math.abs(money);
		}
		return temp;
	}

	@Override
	public int compareTo(CoinRecord o) {
		Date time1 = changeDate(this.time);
		Date time2 = changeDate(o.time);
		// An unparsable time makes changeDate return null, so the pair compares equal; otherwise
		// the later date sorts first, e.g. 12-05 before 11-30.
		if (time1 != null && time2 != null) {
			return time1.getTime() > time2.getTime() ? -1
					: (time1.getTime() == time2.getTime() ? 0 : 1);
		}
		return 0;
	}

	public java.util.Date changeDate(String date) {
		java.util.Date time = null;
		try {
			time = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
