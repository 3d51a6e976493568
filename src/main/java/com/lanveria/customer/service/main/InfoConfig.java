package com.lanveria.customer.service.main;

import android.content.Context;

import com.lanveria.customer.service.utils.InformDraftStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module switches of the client settings (1 = on). The last one fetched is saved through
 * InformDraftStore and read back when the settings can't be fetched.
 * The inform (report) screen follows the "report" module, the comments screen the "advise" one.
 */
public class InfoConfig {

	private static Context appContext;
	private static InfoConfig cached;

	private final int appeal;
	private final int advise;
	private final int report;
	private final int chat;
	private final int bot;

	private InfoConfig(int appeal, int advise, int report, int chat, int bot) {
		this.appeal = appeal;
		this.advise = advise;
		this.report = report;
		this.chat = chat;
		this.bot = bot;
	}

	public static boolean isConfigCached(Context context) {
		appContext = context.getApplicationContext();
		return InformDraftStore.getInfoConfig(appContext) != null;
	}

	/**
	 * Returns the saved config, read again from the store when reload is set or nothing was read
	 * yet; null when none is saved.
	 */
	public static InfoConfig loadConfig(boolean reload) {
		if (reload || cached == null) {
			String json = appContext == null ? null : InformDraftStore.getInfoConfig(appContext);
			if (json == null) {
				return null;
			}
			try {
				JSONObject obj = new JSONObject(json);
				cached = new InfoConfigBuilder().setAppeal(obj.optInt("appeal")).setAdvise(obj.optInt("advise"))
						.setReport(obj.optInt("report")).setChat(obj.optInt("chat")).setBot(obj.optInt("bot")).build();
			} catch (JSONException e) {
				return null;
			}
		}
		return cached;
	}

	public boolean isAppear() {
		return appeal == 1;
	}

	public boolean isInform() {
		return report == 1;
	}

	public boolean isComment() {
		return advise == 1;
	}

	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("appeal", appeal).put("advise", advise).put("report", report).put("chat", chat).put("bot", bot);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return obj.toString();
	}

	public static class InfoConfigBuilder {
		private int appeal;
		private int advise;
		private int report;
		private int chat;
		private int bot;

		public InfoConfigBuilder setAppeal(int appeal) {
			this.appeal = appeal;
			return this;
		}

		public InfoConfigBuilder setAdvise(int advise) {
			this.advise = advise;
			return this;
		}

		public InfoConfigBuilder setReport(int report) {
			this.report = report;
			return this;
		}

		public InfoConfigBuilder setChat(int chat) {
			this.chat = chat;
			return this;
		}

		public InfoConfigBuilder setBot(int bot) {
			this.bot = bot;
			return this;
		}

		public InfoConfig build() {
			return new InfoConfig(appeal, advise, report, chat, bot);
		}
	}
}
