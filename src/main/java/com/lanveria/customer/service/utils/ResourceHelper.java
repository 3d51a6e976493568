package com.lanveria.customer.service.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package (0 when there is none); the chat screens
 * call each lookup under two names.
 */
public class ResourceHelper {

	private static ResourceHelper instance;
	private final Context context;

	private ResourceHelper(Context context) {
		this.context = context;
	}

	public static synchronized ResourceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceHelper(context.getApplicationContext());
		}
		return instance;
	}

	private int find(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getIdResource(String name) {
		return find(name, "id");
	}

	public int getId(String name) {
		return getIdResource(name);
	}

	public int getDrawableRes(String name) {
		return find(name, "drawable");
	}

	public int getDrawableId(String name) {
		return getDrawableRes(name);
	}

	public int getStringRes(String name) {
		return find(name, "string");
	}

	public int getStringId(String name) {
		return getStringRes(name);
	}
}
