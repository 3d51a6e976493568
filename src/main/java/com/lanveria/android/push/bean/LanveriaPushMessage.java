/*
 * Carries one push message or status between the push service and the host app, either through a
 * Parcel or as JSON text from toString. The Parcel layout is fixed: msgid, then type, then seven
 * strings in the order appid, title, content, action, link, time, ext. writeToParcel and
 * CREATOR.createFromParcel must keep this order in step. After construction, only type and ext can
 * change.
 */
package com.lanveria.android.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message handed to the host app: a pushed message (its fields come from the server's JSON) or
 * a status of the service (type PushConstants.TYPE_STATUS, the code in ext).
 */
public class LanveriaPushMessage implements Parcelable {
	private long msgid;
	private String appid;
	private int type;
	private String title;
	private String content;
	private String action;
	private String link;
	private String time;
	private String ext;

	public LanveriaPushMessage() {
	}

	public LanveriaPushMessage(long msgid, String appid, int type, String title, String content,
			String action, String link, String time, String ext) {
		this.msgid = msgid;
		this.appid = appid;
		this.type = type;
		this.title = title;
		this.content = content;
		this.action = action;
		this.link = link;
		this.time = time;
		this.ext = ext;
	}

	public long getMsgid() { return msgid; }
	public String getAppid() { return appid; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public String getExt() { return ext; }
	public void setExt(String ext) { this.ext = ext; }

	/** The message as the server's JSON, with msgid added. */
	@Override
	public String toString() {
		try {
			// org.json drops a key whose value is null, so null fields are left out of the text
			// rather than written as null.
			return new JSONObject().put("msgid", msgid).put("appid", appid).put("type", type)
					.put("title", title).put("content", content).put("action", action)
					.put("link", link).put("time", time).put("ext", ext).toString();
		} catch (JSONException e) {
			// If building the JSON fails, this falls back to Object's default text, the class name
			// and hash.
			return super.toString();
		}
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(msgid);
		dest.writeInt(type);
		dest.writeString(appid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(action);
		dest.writeString(link);
		dest.writeString(time);
		dest.writeString(ext);
	}

	public static final Creator<LanveriaPushMessage> CREATOR = new Creator<LanveriaPushMessage>() {
		@Override
		public LanveriaPushMessage createFromParcel(Parcel in) {
			// msgid and type are read into locals first. The constructor takes appid before type,
			// but the parcel holds type before appid. Java evaluates the remaining readString
			// arguments left to right, so they consume the strings in the order they were written.
			long msgid = in.readLong();
			int type = in.readInt();
			return new LanveriaPushMessage(msgid, in.readString(), type, in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public LanveriaPushMessage[] newArray(int size) {
			// Parcel uses this when it reads an array of messages.
			return new LanveriaPushMessage[size];
		}
	};
}
