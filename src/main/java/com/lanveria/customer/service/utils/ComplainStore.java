package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which replies of the appeal, report and advise histories the user has read. A record is unread
 * while it has a reply and the reply (with the count of further replies) differs from the one
 * marked read for its id. The screens call the same jobs under several names.
 */
public class ComplainStore {

	public enum MessageCategory {
		COMMENT, COMPLAIN, INFORM
	}

	private final Context context;

	public ComplainStore(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs(MessageCategory category) {
		return context.getSharedPreferences("lanveria_kefu_read_" + category.name().toLowerCase(), Context.MODE_PRIVATE);
	}

	public void markRead(MessageCategory category, String id, String reply, int replyCount) {
		prefs(category).edit().putString(id, reply + "#" + replyCount).apply();
	}

	public void markAsRead(MessageCategory category, String id, String reply, int replyCount) {
		markRead(category, id, reply, replyCount);
	}

	public boolean isUnread(MessageCategory category, String id, String reply, int replyCount) {
		return (!TextUtils.isEmpty(reply) || replyCount > 0)
				&& !(reply + "#" + replyCount).equals(prefs(category).getString(id, null));
	}

	public boolean saveOne(MessageCategory category, String id, String reply, int replyCount) {
		return isUnread(category, id, reply, replyCount);
	}

	/** How many of the (id, reply) pairs are unread. */
	public int countUnread(MessageCategory category, List<Pair<Integer, String>> replies) {
		int unread = 0;
		for (Pair<Integer, String> reply : replies) {
			unread += isUnread(category, String.valueOf(reply.first), reply.second, 0) ? 1 : 0;
		}
		return unread;
	}

	public int saveAll(MessageCategory category, List<Pair<Integer, String>> replies) {
		return countUnread(category, replies);
	}

	/** The texts of the further replies to an advise, oldest first, or newest first when reversed. */
	public List<String> parseReplies(int count, JSONArray replies, boolean reversed) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < count && i < replies.length(); i++) {
			Object reply = replies.opt(i);
			texts.add(reply instanceof JSONObject ? ((JSONObject) reply).optString("content") : String.valueOf(reply));
		}
		if (reversed) {
			Collections.reverse(texts);
		}
		return texts;
	}

	/** The further replies keyed by (index, text), none new yet: hasNewReply marks them. */
	public Map<Pair<Integer, String>, Boolean> buildReplyMap(int count, List<String> replies) {
		Map<Pair<Integer, String>, Boolean> map = new HashMap<>();
		for (int i = 0; i < count && i < replies.size(); i++) {
			map.put(new Pair<>(i, replies.get(i)), false);
		}
		return map;
	}

	/** Whether the advise has a reply not yet read; marks every entry of its reply map so. */
	public boolean hasNewReply(MessageCategory category, String id, String lastReply,
			Map<Pair<Integer, String>, Boolean> replies, int replyCount) {
		boolean isNew = isUnread(category, id, lastReply, replyCount);
		for (Map.Entry<Pair<Integer, String>, Boolean> entry : replies.entrySet()) {
			entry.setValue(isNew);
		}
		return isNew;
	}

	/** How many advises have a reply not yet read, from the maps that hasNewReply marked. */
	public int countUnread(MessageCategory category, List<Map<Pair<Integer, String>, Boolean>> replies,
			Map<Integer, Integer> replyCounts) {
		int unread = 0;
		for (Map<Pair<Integer, String>, Boolean> map : replies) {
			unread += map.containsValue(true) ? 1 : 0;
		}
		return unread;
	}
}
