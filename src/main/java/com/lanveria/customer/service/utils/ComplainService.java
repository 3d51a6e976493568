/*
 * Static lookups take the game, site and station ids as arguments and go through get, while
 * instance calls read the stored user's ids from UserInfoManager at each call, putting them either
 * in the query (userUrl, history) or in the JSON body (post). Every path ends in send, which
 * queues the request on the one shared client and posts the outcome back through the shared
 * main-thread Handler. History calls page with start and limit query parameters.
 */
package com.lanveria.customer.service.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.customer.service.domain.InformRequest;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.model.AdviseData;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer-service server's HTTP calls, to the URLs of Constant. Reads go as GET with the
 * user's ids in the query, submissions as POST of a JSON object, pictures as a multipart form.
 * Each answer reaches its StringCallback on the main thread; a transport failure or an HTTP
 * error status reaches onError.
 */
public class ComplainService {

	/**
	 * One client serves every instance and static call, so its connection pool and dispatcher
	 * threads are shared across all requests.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * OkHttp's enqueue callbacks run on its own worker threads, so results are posted here to
	 * reach callbacks on the main thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Only used to reach UserInfoManager for the user's ids when a request is built.
	 */
	private final Context context;

	public ComplainService(Context context) {
		this.context = context;
	}

	public static void requestSecurityToken(String gameId, String siteId, String stationId, StringCallback callback) {
		get(Constant.HTTPS_AUTH_URL, gameId, siteId, stationId, null, callback);
	}

	public static void requestDynamicInfo(String gameId, String siteId, String stationId, StringCallback callback) {
		get(Constant.HTTP_GET_DYNAMIC_INFO_URI, gameId, siteId, stationId, null, callback);
	}

	public static void requestDynamicInfoWithToken(String gameId, String siteId, String stationId, String token, StringCallback callback) {
		get(Constant.HTTP_GET_DYNAMIC_INFO_URI, gameId, siteId, stationId, token, callback);
	}

	public static void requestOfflineMsgNum(String gameId, String siteId, String stationId, StringCallback callback) {
		get(Constant.HTTP_OBTAIN_OFFLINE_MESSAGES, gameId, siteId, stationId, null, callback);
	}

	public void uploadImage(File file, StringCallback callback) {
		uploadFile(file, "image/*", callback);
	}

	/** Sends the file as the "file" part of a form; the answer names it: {code, file}. */
	public void uploadFile(File file, String mimeType, StringCallback callback) {
		// The ids are read when the upload is built, so a change of stored user info applies from
		// the next call on.
		UserInfoManager.UserInfo user = UserInfoManager.getInstance(context).getUserInfo();
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart(Constant.COLUMN_GID_CONFIG, user.get(Constant.COLUMN_GID_CONFIG))
				.addFormDataPart(Constant.COLUMN_SID_CONFIG, user.get(Constant.COLUMN_SID_CONFIG))
				.addFormDataPart(Constant.COLUMN_STATIONID_CONFIG, user.get(Constant.COLUMN_STATIONID_CONFIG))
				.addFormDataPart(Constant.FILE_UPLOAD_INPUTNAME, file.getName(),
						RequestBody.create(MediaType.parse(mimeType), file))
				.build();
		// The file is streamed as the form is written; a non-2xx answer reaches onError with the
		// body text.
		send(new Request.Builder().url(Constant.FILE_UPLOAD_URI).post(body).build(), callback);
	}

	public void uploadPicture(File file, StringCallback callback) {
		uploadImage(file, callback);
	}

	public void submitAdvise(AdviseData advise, StringCallback callback, Activity activity) {
		// advise.toString() must give JSON object text, because post parses it again and reports a
		// parse failure through onError.
		post(Constant.HTTP_SUBMIT_ADVISE_URI, advise.toString(), callback);
	}

	public void submitInform(InformRequest inform, StringCallback callback, Activity activity) {
		post(Constant.HTTP_SUBMIT_REPORT_URI, inform.toString(), callback);
	}

	/** A re-complaint carries the id of the appeal it continues. */
	public void submitAppeal(ComplainRecord record, boolean isReComplain, StringCallback callback, Activity activity) {
		try {
			JSONObject json = new JSONObject().put("lost_mid", record.getLostMid()).put("lost_time", record.getLostTime())
					.put("lost_chip", record.getLostChip()).put("ip", record.getIp()).put("last_chip", record.getLastChip())
					.put("first_login_time", record.getFirstLoginTime()).put("last_login_time", record.getLastLoginTime())
					.put("bank", record.getBank()).put("device_type", Constant.M_DEVICE_TYPE);
			if (isReComplain) {
				json.put("id", record.getId());
			}
			post(Constant.HTTP_SUBMIT_APPEAL_URI, json.toString(), callback);
		} catch (JSONException e) {
			// This error is reported at once on the caller's thread with a null Call, unlike
			// errors from send, which arrive later on the main thread.
			callback.onError(null, e);
		}
	}

	public void obtainAdviseHistory(int start, int count, StringCallback callback) {
		history(Constant.HTTP_SUBMIT_ADVISE_HISTORY_URI, start, count, callback);
	}

	public void obtainComplainHistory(int start, int count, StringCallback callback) {
		history(Constant.HTTP_SUBMIT_APPEAL_HISTORY_URI, start, count, callback);
	}

	public void fetchInformHistory(int start, int count, StringCallback callback) {
		history(Constant.HTTP_SUBMIT_REPORT_HISTORY_URI, start, count, callback);
	}

	/** The chat's messages, newest last: the count before the newest start ones. */
	public void obtainChatHistory(int start, int count, StringCallback callback) {
		history(Constant.HTTP_NETWORK_HISTORY_MESSAGE_URI, start, count, callback);
	}

	/**
	 * A rating of 1-5 with the extras of the screen that gives it: of an advise reply when they
	 * carry its "advise_id", else of the chat.
	 */
	public void submitRating(int rating, Bundle extras, StringCallback callback) {
		try {
			JSONObject json = new JSONObject().put("rating", rating);
			// Each extra becomes its own field, so an extra named "rating" replaces the rating put
			// above, and one named like a user-id key is overwritten later by post.
			for (String key : extras.keySet()) {
				json.put(key, extras.get(key));
			}
			// Example: extras holding advise_id 7 go to the comment-rating URL as {rating,
			// advise_id, ids}; empty extras go to the chat-rating URL.
			post(extras.containsKey("advise_id") ? Constant.HTTP_SUBMIT_COMMENT_RATING_URI : Constant.HTTP_SUBMIT_RATING_URI,
					json.toString(), callback);
		} catch (JSONException e) {
			callback.onError(null, e);
		}
	}

	/** The texts that stand for the appeal statuses, keyed "status0", "status1"... */
	public void obtainStatusTexts(StringCallback callback) {
		// Only the user's ids go in the query; there is no paging here.
		send(new Request.Builder().url(userUrl(Constant.HTTP_GET_SERVICE_COMPLAIN_REPLY).build()).build(), callback);
	}

	private void history(String url, int start, int count, StringCallback callback) {
		// Example: start 20, count 10 gives the three id parameters followed by start=20&limit=10.
		send(new Request.Builder().url(userUrl(url).addQueryParameter("start", String.valueOf(start))
				.addQueryParameter("limit", String.valueOf(count)).build()).build(), callback);
	}

	/** Posts the JSON object with the user's ids added. */
	private void post(String url, String json, StringCallback callback) {
		try {
			UserInfoManager.UserInfo user = UserInfoManager.getInstance(context).getUserInfo();
			// The ids are put after parsing, so they overwrite any field of the same name the
			// caller's JSON carried.
			JSONObject body = new JSONObject(json)
					.put(Constant.COLUMN_GID_CONFIG, user.get(Constant.COLUMN_GID_CONFIG))
					.put(Constant.COLUMN_SID_CONFIG, user.get(Constant.COLUMN_SID_CONFIG))
					.put(Constant.COLUMN_STATIONID_CONFIG, user.get(Constant.COLUMN_STATIONID_CONFIG));
			send(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build(), callback);
		} catch (JSONException e) {
			callback.onError(null, e);
		}
	}

	private HttpUrl.Builder userUrl(String url) {
		UserInfoManager.UserInfo user = UserInfoManager.getInstance(context).getUserInfo();
		// Same query as the static calls build, but with the ids taken from stored user info.
		return idsUrl(url, user.get(Constant.COLUMN_GID_CONFIG), user.get(Constant.COLUMN_SID_CONFIG),
				user.get(Constant.COLUMN_STATIONID_CONFIG));
	}

	private static HttpUrl.Builder idsUrl(String url, String gameId, String siteId, String stationId) {
		// Precondition: url must be a valid http or https URL, since HttpUrl.get throws
		// IllegalArgumentException on the caller's thread otherwise; the builder encodes the id
		// values.
		return HttpUrl.get(url).newBuilder().addQueryParameter(Constant.COLUMN_GID_CONFIG, gameId)
				.addQueryParameter(Constant.COLUMN_SID_CONFIG, siteId)
				.addQueryParameter(Constant.COLUMN_STATIONID_CONFIG, stationId);
	}

	private static void get(String url, String gameId, String siteId, String stationId, String token, StringCallback callback) {
		HttpUrl.Builder builder = idsUrl(url, gameId, siteId, stationId);
		// A null token leaves the parameter out entirely, which lets requestDynamicInfo and
		// requestDynamicInfoWithToken share one path.
		if (token != null) {
			builder.addQueryParameter(Constant.COLUMN_TOKEN_CONFIG, token);
		}
		send(new Request.Builder().url(builder.build()).build(), callback);
	}

	private static void send(Request request, final StringCallback callback) {
		// The call runs on OkHttp's dispatcher threads and this method returns at once, so no
		// result is available to the caller directly.
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(call, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				// The status is kept in a local so the posted runnable needs nothing from the
				// Response, which is closed before the runnable runs.
				final int code = response.code();
				String text;
				try {
					// The whole body is read into memory; a read failure goes through onFailure,
					// so the callback sees it as a transport error.
					text = response.body().string();
				} catch (IOException e) {
					onFailure(call, e);
					return;
				} finally {
					// Runs on every path, including after a failed read, so the connection is
					// always released.
					response.close();
				}
				final String body = text;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// Any 2xx status counts as success; a 404, for example, reaches onError
						// with an IOException whose message is "HTTP 404: " followed by the body
						// text.
						if (code / 100 == 2) {
							callback.onResponse((Object) body);
						} else {
							callback.onError(call, new IOException("HTTP " + code + ": " + body));
						}
					}
				});
			}
		});
	}
}
