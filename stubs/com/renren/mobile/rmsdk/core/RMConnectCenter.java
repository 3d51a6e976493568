// Stand-in for the RenRen mobile SDK's RMConnectCenter (RenRen sign-in service): nobody is signed in unless a test sets signedInUser; photo uploads go over HTTP to API_SERVER.
package com.renren.mobile.rmsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renren.mobile.rmsdk.core.async.ResponseListener;
import com.renren.mobile.rmsdk.core.base.UserInfo;
import com.renren.mobile.rmsdk.core.exception.RRException;
import com.renren.mobile.rmsdk.photos.UploadBinPhotoRequest;
import com.renren.mobile.rmsdk.photos.UploadBinPhotoResponse;

import java.io.IOException;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RMConnectCenter {
	/** The RenRen account signed in on this device; null: none. */
	public static UserInfo signedInUser;
	/** Where API requests go; a setting that tests point at this machine. */
	public static String API_SERVER = "https://api.m.renren.com/api";
	private static RMConnectCenter sInstance;
	private LoginListener mLoginListener;
	private UserInfo mUser;

	public interface AuthVerifyListener {
		void onAuthVerifySuccess();

		void onAuthVerifyFailed();
	}

	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	public static synchronized RMConnectCenter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RMConnectCenter();
		}
		return sInstance;
	}

	public void setClientInfo(String apiKey, String secret, String appId) {
	}

	/** No session is kept between starts here, so none is ever verified. */
	public void setAuthVerifyListener(AuthVerifyListener listener) {
	}

	public void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	public void initFromLauncher(Activity activity) {
	}

	/** The sign-in page: it hands over the signed-in account, or is closed when nobody signs in. */
	public void login(Activity activity) {
		mUser = signedInUser;
		if (mUser == null) {
			mLoginListener.onLoginCanceled();
		} else {
			mLoginListener.onLoginSuccess();
		}
	}

	/** login answers at once, so no sign-in result is pending here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public UserInfo getUserInfo() {
		return mUser;
	}

	public void logout() {
		mUser = null;
	}

	/** Uploads the photo on the calling thread; refused when nobody is signed in. */
	public void request(UploadBinPhotoRequest request, ResponseListener<UploadBinPhotoResponse> listener) {
		UserInfo user = mUser;
		if (user == null) {
			listener.onRRException(new RRException("not signed in"));
			return;
		}
		HttpUrl url = HttpUrl.get(API_SERVER + "/photos/uploadbin").newBuilder()
				.addQueryParameter("access_token", user.getAccessToken())
				.addQueryParameter("caption", request.getCaption()).build();
		try {
			byte[] photo = Files.readAllBytes(request.getFile().toPath());
			try (Response response = new OkHttpClient().newCall(
					new Request.Builder().url(url).post(RequestBody.create(null, photo)).build()).execute()) {
				String text = response.body().string();
				if (response.code() == 200) {
					listener.onComplete(new UploadBinPhotoResponse());
				} else {
					listener.onRRException(new RRException(response.code() + " " + text));
				}
			}
		} catch (IOException e) {
			listener.onRRException(new RRException(e.toString()));
		}
	}
}
