/*
 * Scales layout values from an 854x480 design grid to the screen size held in
 * RoomPositionConstant.screenWidth and screenHeight. The int versions round half away from zero by
 * scaling the magnitude and then restoring the sign. getHeight and getWidth use the width ratio
 * only, and leave sizes unchanged on an 800x480 screen.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.constant.RoomPositionConstant;

public class ConfigUtil{
	public static int getX(int x) {
		int intWidth = 0;
		if (x >= 0) {
			// The float cast forces float division. For example, with a 1280-wide screen, x = 10
			// gives 1280 / 854 * 10 ≈ 14.99, which becomes 15.
			float temp = RoomPositionConstant.screenWidth / (float)854 * x;
			intWidth = (int) (temp + 0.5);
		} else {
			float temp = RoomPositionConstant.screenWidth / (float)854 * (-x);
			intWidth = -(int) (temp + 0.5);
		}
		return intWidth;
	}

	public static int getY(int y) {
		int intHeight = 0;
		if (y >= 0) {
			float temp = RoomPositionConstant.screenHeight / (float)480 * y;
			intHeight = (int) (temp + 0.5);
		} else {
			float temp = RoomPositionConstant.screenHeight / (float)480 * (-y);
			intHeight = -(int) (temp + 0.5);
		}
		return intHeight;
	}
	public static float getX(float x) {
		return RoomPositionConstant.screenWidth / 854 * x;
	}
	public static float getY(float y) {
		return RoomPositionConstant.screenHeight / 480 * y;
	}
	public static int getHeight(int size) {
		int intHeight = 0;
		// Only an exact 800x480 screen skips scaling. Any other size, including 854x480, goes
		// through the width ratio.
		if (RoomPositionConstant.screenWidth != 800
				|| RoomPositionConstant.screenHeight != 480) {
			if (size >= 0) {
				float temp = RoomPositionConstant.screenWidth / (float)854 * size;
				intHeight = Math.round(temp);
			} else {
				float temp = RoomPositionConstant.screenWidth / (float)854 * (-size);
				intHeight = -Math.round(temp);
			}
		}else{
			intHeight = size;
		}
		return intHeight;
	}

	public static int getWidth(int width) {
		// Widths use the same width-based factor as heights.
		return getHeight(width);
	}
}
