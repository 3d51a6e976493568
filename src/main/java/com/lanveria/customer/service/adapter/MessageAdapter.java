/*
 * Keeps the chat's messages in display order and draws each as a bubble on the right (sent) or
 * left (received). loadMessages fetches a window of history through ComplainService: a window from
 * the newest message replaces the list, and any other window is put in front of it. add appends
 * live messages and remembers the text they were shown with. The updating flag covers the time
 * between loadMessages and done, and done also ends the pull-to-refresh. Because of that call, the
 * activity's message list view must be a PullToRefreshListView.
 */
package com.lanveria.customer.service.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.activity.LanveriaImageBrowser;
import com.lanveria.customer.service.client.ChatClient;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.ComplainService;
import com.lanveria.customer.service.utils.EmotionHelper;
import com.lanveria.customer.service.widget.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The chat's messages, oldest first: a window of the server's chat history (counted from the
 * newest message: loadStart to loadEnd) and the messages sent and received since.
 */
public class MessageAdapter extends BaseAdapter {

	private final BaseActivity activity;
	private final ComplainService service;
	private final List<MqttMessage> messages = new ArrayList<>();
	/** The text each sent message was shown with (its emoticons drawn). */
	private final Map<MqttMessage, CharSequence> shown = new HashMap<>();
	/**
	 * Set when a history request starts; done clears it on success, on a bad answer and on a
	 * network error alike.
	 */
	private boolean updating;
	/**
	 * Reset to 0 only when the newest window loads.
	 */
	private int loadStart;
	/**
	 * The history offset reached so far, e.g. start 20 with 15 messages read gives 35.
	 */
	private int loadEnd;

	public MessageAdapter(BaseActivity activity) {
		this.activity = activity;
		this.service = new ComplainService(activity);
	}

	/** The user's id in the chat: the station id enterChat was given. */
	public String getUserId() {
		// Read from the shared UserInfoManager on each call; toMessage compares it with a
		// message's sender to choose SEND or RECEIVE.
		return UserInfoManager.getInstance().getUserInfo().get(Constant.COLUMN_STATIONID_CONFIG);
	}

	/** Shows the list again, scrolled to the newest message. */
	public void refresh() {
		notifyDataSetChanged();
		// The last row is the newest message, so selecting count - 1 brings it into view.
		activity.getMessageListView().setSelection(activity.getMessageListView().getCount() - 1);
	}

	public void add(MqttMessage message, CharSequence text) {
		// A message already in the list is not appended again, but its shown text can still be
		// replaced below.
		if (!messages.contains(message)) {
			messages.add(message);
		}
		// A null text keeps any text stored earlier; without one, getView parses the body for
		// emoticons instead.
		if (text != null) {
			shown.put(message, text);
		}
		refresh();
	}

	/** Whether a load of the history is under way. */
	public boolean isUpdate() {
		return updating;
	}

	public boolean isLoading() {
		return isUpdate();
	}

	/** Loads the page of older messages before those shown. */
	public void loadMore() {
		// The offset counts back from the newest message, so everything already shown, live
		// messages included, is skipped and NETWORK_MESSAGE_LIMIT more are asked for.
		loadMessages(messages.size(), messages.size() + Constant.NETWORK_MESSAGE_LIMIT);
	}

	public void loadMoreMessages() {
		loadMore();
	}

	public int getLoadStart() {
		return loadStart;
	}

	public int getLoadEnd() {
		return loadEnd;
	}

	/**
	 * Reads the history from the start-th newest message to the end-th: from the newest one, it
	 * replaces the list; from further back, it puts the older messages before those shown.
	 */
	public void loadMessages(final int start, final int end) {
		updating = true;
		// The service takes an offset and a count, hence end - start.
		service.obtainChatHistory(start, end - start, new StringCallback() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject answer = new JSONObject(response);
					// A missing or non-zero code is routed into the JSONException handler, so the
					// list stays untouched and only the load state is reset.
					if (answer.optInt("code", -1) != 0) {
						throw new JSONException("code " + answer.optInt("code", -1));
					}
					JSONArray data = answer.getJSONArray("data");
					List<MqttMessage> read = new ArrayList<>();
					for (int i = 0; i < data.length(); i++) {
						read.add(ChatClient.toMessage(data.getJSONObject(i), getUserId()));
					}
					// The list is cleared only after the whole page parsed, so a broken answer
					// never empties it.
					if (start == 0) {
						messages.clear();
						loadStart = 0;
					}
					// The page goes in front of everything shown and keeps its own order.
					messages.addAll(0, read);
					loadEnd = start + read.size();
				} catch (JSONException e) {
					Log.d("MessageAdapter", "chat history: " + e);
				}
				// Only a load from the newest message scrolls to the bottom; older pages just
				// redraw.
				done(start == 0);
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d("MessageAdapter", "chat history: " + e);
				// A network error never scrolls, even for a load from the newest message.
				done(false);
			}
		});
	}

	private void done(boolean newest) {
		updating = false;
		((PullToRefreshListView) activity.getMessageListView()).onRefreshComplete();
		if (newest) {
			refresh();
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public MqttMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.lanveria_kefu_chat_item, parent, false);
		final MqttMessage message = getItem(position);
		// Rows are recycled, so every branch below sets gravity, background, visibility and text
		// again.
		boolean sent = message.getDirect() == MqttMessage.Direct.SEND;
		((LinearLayout) row).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
		TextView text = (TextView) row.findViewById(R.id.lanveria_kefu_chat_item_text);
		ImageView image = (ImageView) row.findViewById(R.id.lanveria_kefu_chat_item_image);
		text.setBackgroundResource(sent ? R.color.lanveria_kefu_chat_send_bg : R.color.lanveria_kefu_chat_receive_bg);
		CharSequence body;
		if (message.getType() == MqttMessage.Type.IMAGE) {
			image.setVisibility(View.VISIBLE);
			final String local = message.getSourceRealPath(activity);
			// Clearing the listener first stops a recycled row from opening the previous picture.
			image.setOnClickListener(null);
			// A local file, set on uploads, wins; otherwise the body is loaded as an image URL,
			// which is what uploads and received pictures carry.
			if (!TextUtils.isEmpty(local)) {
				Picasso.with(activity).load(new File(local)).into(image);
				// a picture the user sent opens in the image browser
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.startActivity(new Intent(activity, LanveriaImageBrowser.class).putExtra("imagePaths", new String[]{local}));
					}
				});
			} else if (!TextUtils.isEmpty(message.getTextMessageBody())) {
				Picasso.with(activity).load(message.getTextMessageBody()).into(image);
			}
			// A picture carries no text of its own; only a status note can make the bubble show.
			body = "";
		} else {
			image.setVisibility(View.GONE);
			// A voice message shows its length; text uses the stored shown version when there is
			// one, else the body with emoticons parsed.
			body = message.getType() == MqttMessage.Type.VOICE
					? activity.getString(R.string.lanveria_kefu_chat_voice_seconds, message.getVoiceLength())
					: shown.containsKey(message) ? shown.get(message)
					: EmotionHelper.parseEmotion(activity, String.valueOf(message.getTextMessageBody()));
		}
		// The status note is appended after the body, so a failed picture shows only the note.
		if (message.getStatus() == MqttMessage.Status.INPROGRESS) {
			body = TextUtils.concat(body, " ", activity.getString(R.string.lanveria_kefu_chat_sending));
		} else if (message.getStatus() == MqttMessage.Status.FAIL) {
			body = TextUtils.concat(body, " ", activity.getString(R.string.lanveria_kefu_chat_failed));
		}
		text.setText(body);
		// An empty body hides the text bubble, e.g. a delivered picture.
		text.setVisibility(body.length() > 0 ? View.VISIBLE : View.GONE);
		return row;
	}
}
