/*
 * Carries the chat over an MQTT broker with the Paho async client and keeps MessageAdapter in step
 * with it. connect must run first; each connectComplete subscribes, logs in and resends the
 * messages that publish queued in pending while offline. Each outgoing message moves from
 * INPROGRESS to SUCCESS or FAIL as its publish ends. Paho callbacks come on its own threads, so
 * they post to the main Handler before touching pending, message statuses or the adapter. Uploads
 * and ratings go over HTTP through ComplainService, and close releases the client.
 */
package com.lanveria.customer.service.client;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.adapter.MessageAdapter;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.ComplainService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The chat's transport. Live messages go through the customer-service MQTT broker (the bundle's
 * host and port, tcp or ssl, or the broker URI of the meta-data "lanveria_kefu_broker" where the
 * app sets one): the user's topics are "gameId/siteId/stationId" with Constant's suffixes; a chat
 * message is a JSON object {id, from, type, content, clock, voiceLength} on ".../msg/chat", where
 * the agent's answers arrive too (each acknowledged on ".../act/chatack"). Files are uploaded, and
 * ratings sent, through HTTP (ComplainService).
 */
public class ChatClient implements MqttCallbackExtended {

	private static final String TAG = "ChatClient";

	private final BaseActivity activity;
	private final Bundle infos;
	private final MessageAdapter adapter;
	private final ComplainService service;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String topic;
	private final int qos;
	private final List<MqttMessage> pending = new ArrayList<>();
	private MqttAsyncClient client;

	public ChatClient(BaseActivity activity, Bundle infos, MessageAdapter adapter) {
		this.activity = activity;
		this.infos = infos;
		this.adapter = adapter;
		this.service = new ComplainService(activity);
		// The base of every topic the client uses; send appends the suffix.
		topic = infos.getString(Constant.COLUMN_GID_CONFIG) + "/" + infos.getString(Constant.COLUMN_SID_CONFIG) + "/"
				+ infos.getString(Constant.COLUMN_STATIONID_CONFIG);
		// QoS from the bundle, Constant.QOS when absent; used for the subscription, every publish
		// and new messages.
		qos = infos.getInt(Constant.COLUMN_QOS_CONFIG, Constant.QOS);
	}

	private String brokerUri() {
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A broker URI in the app's meta-data overrides the bundle's host, port and SSL
			// settings.
			if (meta != null && meta.getString("lanveria_kefu_broker") != null) {
				return meta.getString("lanveria_kefu_broker");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "no meta-data: " + e);
		}
		return (infos.getBoolean(Constant.COLUMN_SSL_CONFIG) ? "ssl://" : "tcp://")
				+ infos.getString(Constant.COLUMN_HOST_CONFIG) + ":" + infos.getString(Constant.COLUMN_PROT_CONFIG);
	}

	/** Connects (and reconnects after a loss); once connected it subscribes, logs in and sends what waited. */
	public void connect() {
		MqttConnectOptions options = new MqttConnectOptions();
		// Clean session defaults to true and keep-alive to 60 seconds when the bundle lacks them.
		options.setCleanSession(infos.getBoolean(Constant.COLUMN_CLEANSESSION_CONFIG, true));
		options.setKeepAliveInterval(infos.getInt(Constant.COLUMN_KEEPALIVE_CONFIG, 60));
		// With automatic reconnect Paho calls connectComplete again after each reconnect, so the
		// subscription, login and queued sends repeat every time.
		options.setAutomaticReconnect(true);
		if (!TextUtils.isEmpty(infos.getString(Constant.COLUMN_UNAME_CONFIG))) {
			options.setUserName(infos.getString(Constant.COLUMN_UNAME_CONFIG));
			options.setPassword(String.valueOf(infos.getString(Constant.COLUMN_UPWD_CONFIG)).toCharArray());
		}
		try {
			// The station id plus the current milliseconds gives each connect a new client id.
			client = new MqttAsyncClient(brokerUri(), infos.getString(Constant.COLUMN_STATIONID_CONFIG) + "_"
					+ System.currentTimeMillis(), new MemoryPersistence());
			client.setCallback(this);
			// Success is handled in connectComplete, which Paho calls for this connect too, so
			// onSuccess stays empty.
			client.connect(options, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
				}

				@Override
				public void onFailure(IMqttToken token, Throwable e) {
					// When the first connect fails, every waiting message is marked FAIL and
					// dropped from the queue; nothing sends them later.
					Log.d(TAG, "connect: " + e);
					main.post(new Runnable() {
						@Override
						public void run() {
							for (MqttMessage message : pending) {
								message.setStatus(MqttMessage.Status.FAIL);
							}
							pending.clear();
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
		} catch (MqttException | IllegalArgumentException e) {
			// A bad URI or client error is only logged; the client stays unconnected, so publish
			// keeps queueing.
			Log.d(TAG, "connect: " + e);
		}
	}

	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		try {
			// Subscribes before logging in, on the same connection.
			client.subscribe(topic + Constant.SUBSCRIBE_TOPIC_SUFFIX, qos);
			JSONObject login = new JSONObject().put(Constant.USER_ID, infos.getString(Constant.COLUMN_STATIONID_CONFIG))
					.put(Constant.NICKNAME, infos.getString(Constant.COLUMN_UNICKNAME_CONFIG))
					.put(Constant.AVATAR_URI, infos.getString(Constant.COLUMN_UAVATAR_CONFIG))
					.put(Constant.COLUMN_ROLE_CONFIG, infos.getString(Constant.COLUMN_ROLE_CONFIG))
					.put(Constant.APPID, infos.getString(Constant.COLUMN_APPID));
			// The login has no listener; a failure to publish it is only logged.
			send(Constant.LOGIN_REQUEST_TOPIC_SUFFIX, login, null);
		} catch (MqttException | JSONException e) {
			Log.d(TAG, "login: " + e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				// publish can put a message back into pending when the link drops again, so the
				// queue is copied and cleared before the loop instead of iterated directly.
				List<MqttMessage> waiting = new ArrayList<>(pending);
				pending.clear();
				for (MqttMessage message : waiting) {
					publish(message);
				}
			}
		});
	}

	@Override
	public void connectionLost(Throwable cause) {
		// Only logged: automatic reconnect restores the link, and publish queues whatever is sent
		// meanwhile.
		Log.d(TAG, "connection lost: " + cause);
	}

	@Override
	public void messageArrived(final String topic, final org.eclipse.paho.client.mqttv3.MqttMessage message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// The payload is decoded as UTF-8 and handled on the main thread, where the
				// adapter may be changed.
				arrived(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
			}
		});
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	/** An agent's chat message joins the list and is acknowledged; the echo of the user's own is dropped. */
	private void arrived(String topic, String payload) {
		try {
			JSONObject json = new JSONObject(payload);
			// Payloads on other topics, and those whose sender is the user (their own messages
			// echoed back), stop here.
			if (!topic.endsWith(Constant.CHAT_MESSAGE_TOPIC_SUFFIX) || adapter.getUserId().equals(json.optString("from"))) {
				return;
			}
			adapter.add(toMessage(json, adapter.getUserId()), null);
			// Any agent message makes the chat gradable again; a chat rating in submitRating
			// clears the flag.
			UserInfoManager.getInstance().setShouldGrade(true);
			// The acknowledgement carries the message's id, 0 when the payload had none.
			send(Constant.CHAT_MESSAGE_ACK_TOPIC_SUFFIX, new JSONObject().put("id", json.optLong("id")), null);
		} catch (JSONException | MqttException e) {
			Log.d(TAG, "message on " + topic + ": " + e);
		}
	}

	private void send(String suffix, JSONObject json, IMqttActionListener listener) throws MqttException {
		// The payload is the JSON as UTF-8; the retain flag comes from the bundle, Constant.RETAIN
		// by default.
		client.publish(topic + suffix, json.toString().getBytes(StandardCharsets.UTF_8), qos,
				infos.getBoolean(Constant.COLUMN_RETAIN_CONFIG, Constant.RETAIN), null, listener);
	}

	public MqttMessage createMessage(String text, MqttMessage.Status status, MqttMessage.Type type) {
		MqttMessage message = new MqttMessage();
		// Id and time are both the current milliseconds, so two messages made in the same
		// millisecond share an id.
		message.setId(System.currentTimeMillis());
		message.setMsgTime(System.currentTimeMillis());
		message.setFrom(adapter.getUserId());
		message.setDirect(MqttMessage.Direct.SEND);
		message.setTextMessageBody(text);
		message.setStatus(status);
		message.setType(type);
		message.setQos(qos);
		return message;
	}

	/** Shows the message in the list (with its emoticons drawn) and sends it. */
	public void sendMessage(MqttMessage message, Spannable shown) {
		// The row is added before publishing, so the status change that follows has a row to
		// update.
		adapter.add(message, shown);
		publish(message);
	}

	public void publishMessage(MqttMessage message, Spannable shown) {
		sendMessage(message, shown);
	}

	private void publish(final MqttMessage message) {
		// Set before the connection check, so a queued message shows "sending" while it waits.
		message.setStatus(MqttMessage.Status.INPROGRESS);
		// Without a live connection the message waits in pending until connectComplete resends it.
		if (client == null || !client.isConnected()) {
			pending.add(message);
			adapter.refresh();
			return;
		}
		try {
			send(Constant.CHAT_MESSAGE_TOPIC_SUFFIX, toJson(message), new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
					sent(message, MqttMessage.Status.SUCCESS);
				}

				@Override
				public void onFailure(IMqttToken token, Throwable e) {
					sent(message, MqttMessage.Status.FAIL);
				}
			});
		} catch (MqttException | JSONException e) {
			// A publish that throws is failed through the same main-thread path as a delivery
			// failure.
			sent(message, MqttMessage.Status.FAIL);
		}
	}

	private void sent(final MqttMessage message, final MqttMessage.Status status) {
		main.post(new Runnable() {
			@Override
			public void run() {
				message.setStatus(status);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Uploads a picture or a voice recording, then sends a message that links to it. */
	public void uploadFile(File file, MqttMessage.Type type) {
		// The body stays empty until the upload gives a URL; the local path lets getView show the
		// picture at once.
		final MqttMessage message = createMessage("", MqttMessage.Status.INPROGRESS, type);
		message.setSourceRealPath(file.getAbsolutePath());
		if (type == MqttMessage.Type.VOICE) {
			message.setVoiceLength(activity.getRecordDuration());
		}
		adapter.add(message, null);
		service.uploadFile(file, type == MqttMessage.Type.VOICE ? "audio/amr" : "image/*", new StringCallback() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject answer = new JSONObject(response);
					if (answer.optInt("code", -1) != 0) {
						throw new JSONException("code " + answer.optInt("code", -1));
					}
					// The body becomes the full URL, so toJson sends it as content and the
					// receiver loads it.
					message.setUploadUrl(Constant.FILE_UPLOAD_HOST + answer.getString("file"));
					message.setTextMessageBody(message.getUploadUrl());
					publish(message);
				} catch (JSONException e) {
					// A non-zero code or a malformed answer takes the error path: the message is
					// marked FAIL and never published.
					onError(null, e);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "upload: " + e);
				message.setStatus(MqttMessage.Status.FAIL);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Sends a rating (1-5) with the screen's extras; a rating of the chat ends the call to grade it. */
	public void submitRating(int rating, final Bundle extras, final StringCallback callback) {
		service.submitRating(rating, extras, new StringCallback() {
			@Override
			public void onResponse(Object response) {
				// Extras without an advise_id mean the chat itself was rated; only then is the
				// grade flag cleared. The caller's callback runs either way.
				if (!extras.containsKey("advise_id")) {
					UserInfoManager.getInstance().setShouldGrade(false);
				}
				callback.onResponse(response);
			}

			@Override
			public void onError(Call call, Exception e) {
				callback.onError(call, e);
			}
		});
	}

	/** Ends the chat: a logout telling how it ended (Constant.LOGOUT_TYPE_*). */
	public void logout(int logoutType) {
		try {
			// A logout is sent only while connected; it is never queued.
			if (client != null && client.isConnected()) {
				send(Constant.LOGOUT_REQUEST_TOPIC_SUFFIX, new JSONObject().put(Constant.LOGOUT_END_TYPE, logoutType), null);
			}
		} catch (MqttException | JSONException e) {
			Log.d(TAG, "logout: " + e);
		}
	}

	public void close() {
		if (client == null) {
			return;
		}
		try {
			if (client.isConnected()) {
				// Disconnects with no quiesce time and waits at most 1000 ms, then force-closes
				// the client.
				client.disconnect(0).waitForCompletion(1000);
			}
			client.close(true);
		} catch (MqttException e) {
			Log.d(TAG, "close: " + e);
		}
	}

	public static JSONObject toJson(MqttMessage message) throws JSONException {
		// Writes the same keys toMessage reads; status, direction and local paths are not carried.
		return new JSONObject().put("id", message.getId()).put("from", message.getFrom())
				.put("type", message.getType().getValue()).put("content", message.getTextMessageBody())
				.put("clock", message.getMsgTime()).put("voiceLength", message.getVoiceLength());
	}

	/** A message of the chat's JSON form, sent when its sender is the user. */
	public static MqttMessage toMessage(JSONObject json, String userId) {
		MqttMessage message = new MqttMessage();
		message.setId(json.optLong("id"));
		message.setFrom(json.optString("from"));
		// A missing type falls back to TXT.
		message.setType(MqttMessage.Type.getType(json.optInt("type", MqttMessage.Type.TXT.getValue())));
		message.setTextMessageBody(json.optString("content"));
		message.setMsgTime(json.optLong("clock"));
		message.setVoiceLength(json.optLong("voiceLength"));
		// Direction follows the sender, and history and received messages always count as
		// delivered.
		message.setDirect(userId.equals(message.getFrom()) ? MqttMessage.Direct.SEND : MqttMessage.Direct.RECEIVE);
		message.setStatus(MqttMessage.Status.SUCCESS);
		return message;
	}
}
