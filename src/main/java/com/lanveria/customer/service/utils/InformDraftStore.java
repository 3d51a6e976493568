package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the customer-service screens keep on the device: the last client settings, the report
 * and advise drafts and the ids of the advise replies already rated.
 */
public class InformDraftStore {

	private static final String PREFS = "lanveria_kefu_store";
	private static final String KEY_INFO_CONFIG = "info_config";
	private static final String KEY_RATED_ADVISES = "rated_advises";
	private static final String KEY_COMMENT_DRAFT = "comment_draft";
	private static final String KEY_INFORM_DRAFT = "inform_draft";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void saveInfoConfig(Context context, String json) {
		put(context, KEY_INFO_CONFIG, json);
	}

	/** The saved client settings, or null when none were saved. */
	public static String getInfoConfig(Context context) {
		return prefs(context).getString(KEY_INFO_CONFIG, null);
	}

	/** Comma-separated ids, "" when none. */
	public static String getRatedAdvises(Context context) {
		return prefs(context).getString(KEY_RATED_ADVISES, "");
	}

	public static void saveRatedAdvises(Context context, String ids) {
		put(context, KEY_RATED_ADVISES, ids);
	}

	public static String getCommentDraft(Context context) {
		return prefs(context).getString(KEY_COMMENT_DRAFT, "");
	}

	public static void saveCommentDraft(Context context, String json) {
		put(context, KEY_COMMENT_DRAFT, json);
	}

	/** The report draft, "" when none. */
	public static String load(Context context) {
		return prefs(context).getString(KEY_INFORM_DRAFT, "");
	}

	public static void save(Context context, String json) {
		put(context, KEY_INFORM_DRAFT, json);
	}
}
