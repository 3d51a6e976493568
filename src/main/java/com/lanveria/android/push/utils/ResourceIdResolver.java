package com.lanveria.android.push.utils;

import android.content.Context;

/**
 * Finds the host app's resources by name (the SDK ships none); -1 when there is none.
 */
public class ResourceIdResolver {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public static int getMipmapId(String name) {
		return getId(name, "mipmap");
	}

	private static int getId(String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		return id == 0 ? -1 : id;
	}
}
