// Stand-in for the Lua engine's AppSound: keeps the music and effect volumes that the engine's player would use.
package com.lanveria.engine.made;

public class AppSound {
	private static float sMusicVolume = 1.0f;
	private static float sEffectVolume = 1.0f;

	public static void setMusicVolume(float volume) {
		sMusicVolume = volume;
	}

	public static void setEffectVolume(float volume) {
		sEffectVolume = volume;
	}

	public static float getMusicVolume() {
		return sMusicVolume;
	}

	public static float getEffectVolume() {
		return sEffectVolume;
	}
}
