/*
 * Lazily creates one shared instance on the first getInstance call. Callers read and change its
 * public list of Game objects directly.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.bean.Game;

import java.util.ArrayList;
import java.util.List;

public class HallStateSaver {

	public List<Game> list = new ArrayList<Game>();

	private static HallStateSaver instance;

	private HallStateSaver() {

	}

	public static HallStateSaver getInstance() {
		if (instance == null) {
			instance = new HallStateSaver();
		}

		return instance;
	}

}
