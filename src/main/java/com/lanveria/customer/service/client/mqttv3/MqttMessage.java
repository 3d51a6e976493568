package com.lanveria.customer.service.client.mqttv3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanveria.customer.service.domain.LanveriaContact;
import com.lanveria.customer.service.main.Constant;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttMessage{
	
    private byte[] payload;
    /**
     * Defaults to QoS 1 until setQos changes it.
     */
    private int qos = 1;
    private boolean retained = false;
    private boolean dup = false;
    private boolean mutable = true;
    private boolean isRobotMenuMessage;//是否机器人菜单消息
    private ChatType chatType = ChatType.Chat;
    
    /**消息ID*/
    private long id;
    /**消息内容*/
    private String textMessageBody;
    private String sourceRealPath;
    private Uri sourceUri;
    /**消息发送方*/
    String from;
    /**消息接收方*/
    LanveriaContact to;
    /**消息发送时间*/
    long msgTime;
    /**消息类型*/
    Type type;
    /**语音时长*/
    private long voiceLength;
    /**消息方向*/
    public Direct direct;
    /**消息状态*/
    public Status status;
    /**消息是否被ack*/
    public boolean isAcked = false;
    /**画面信息**/
    private List<Integer> indexs = new LinkedList<Integer>();
    private boolean isOffline;
    private String copyContent;
    /**消息附加属性*/
    Hashtable<String, Object> attributes;
    /**拉去离线消息的最后时间*/
    private long  pullmsgTime;
    
    /**正在上传的文件**/
    private int curUploadLenght;
    private String uploadUrl;
    
    
	/**
	 * Starts with an empty payload so getPayload is non-null. This runs while mutable is still
	 * true, so checkMutable passes.
	 */
	public MqttMessage() {
		status = Status.CREATE;
		attributes = new Hashtable<String, Object>();
        setPayload(new byte[0]);
    }

    /**
     * Creates an instance of MqttMessage with the specified payload.
     * The default quality of service equals 1 (at least once).
     * 
     * @param payload The byte payload for the message.
     */
    public MqttMessage(byte[] payload) {
    	// A null payload makes setPayload throw NullPointerException from the constructor.
    	status = Status.CREATE;
		attributes = new Hashtable<String, Object>();
        setPayload(payload);
    }
    
    /**
     * Returns whether or not this message should be retained by the server.
     * @return whether or not this message should be retained by the server.
     */
    public boolean isRetained() {
    	return retained;
    }
    
    /**
     * Sets whether the message should be retained by the server.
     * The default value is false.
     * @param retained if true the message should be retained by the server.
     * @throws IllegalStateException if the message is marked as immutable
     */
    public void setRetained(boolean retained) {
    	checkMutable();
    	this.retained = retained;
    }

    /**
     * Returns the payload of the message as a byte array. If there is no 
     * payload the value returned is empty.
     * @return the payload of the message
     */
    public byte[] getPayload() {
    	return payload;
    }
    
    /**
     * Sets the payload of the message.
     * @param payload the byte array to use as the payload
     * @throws IllegalStateException if the message is marked as immutable
     * @throws NullPointerException if the payload is null
     */
    public void setPayload(byte[] payload) {
    	checkMutable();
    	// Null is rejected so that getPayload never returns null.
    	if (payload == null) throw new NullPointerException();
    	this.payload = payload;
    }

    /**
     * Clears the payload of this message.
     */
    public void clearPayload() {
    	checkMutable();
    	// An empty array, not null, keeps getPayload non-null after clearing.
    	this.payload = new byte[0];
    }
    
    /**
     * Sets the quality of service to use for the message.  
     * @param qos the Quality of Service to use for delivery of the message. 
     * @throws IllegalArgumentException If the QoS value is not supported
     * @throws IllegalStateException if the message is marked as immutable
     * @see #getQos()
     */
    public void setQos(int qos) {
    	checkMutable();
    	validateQos(qos);
        this.qos = qos;
    }

    /**
     * Returns the quality of service specified for the message
     * @return the quality of service for the mssage
     * @see #setQos(int)
     */
    public int getQos() {
        return qos;
    }
    
    /**
     * Returns whether or not this message might be a duplicate of one which has
     * already been received.
     * @return whether or not this message might be a duplicate of one which has
     * already been received.
     */
    public boolean isDuplicate() {
    	return dup;
    }
    
    /**
     * Sets whether this message is a duplicate of one which has already been
     * received.
     * @param dup if set to true
     */
    protected void setDuplicate(boolean dup) {
    	// This writes the same field as setDup.
    	this.dup = dup;
    }

    /**
     * Returns a human-readable representation of the message
     * @see Object#toString()
     */
    public String toString() {
        // The object is created on the first line of the try, so it is non-null at the return even
        // if a put fails.
        JSONObject jsonObj = null;
        try {
        	jsonObj = new JSONObject();
        	jsonObj.put("id", getId());
        	jsonObj.put("time", getMsgTime());
        	jsonObj.put("pullmsgTime", getPullmsgTime());
        	jsonObj.put("type", getType());
        	jsonObj.put("content", getTextMessageBody());
        } catch (JSONException e1) {
        	e1.printStackTrace();
        }
        return jsonObj.toString();
    }
    
    /**
     * Sets whether the message is mutable or not.
     * When a message is immutable it's payload may not be changed.
     * @param mutable 
     */
    protected void setMutable(boolean mutable) {
    	this.mutable = mutable;
    }
    
    /**
     * Returns whether or not this message is immutable
     * @return whether or not this message is immutable
     */
    public boolean isMutable() {
    	return this.mutable;
    }
    
    /**
     * Only setRetained, setPayload, clearPayload and setQos call this check. The other setters,
     * including setDuplicate and setDup, still work on an immutable message.
     */
    protected void checkMutable() throws IllegalStateException {
    	if (mutable == false) {
    		throw new IllegalStateException();
    	}
    }
    
    /**
     * Validates that the provided quality of service value is within the
     * allowed range 0-2
     * @param qos
     * @throws IllegalArgumentException
     */
    public static void validateQos(int qos) throws IllegalArgumentException {
    	// The accepted range is 0 to 2 inclusive; for example, 3 or -1 throws.
    	if (qos < 0 || qos > 2) {
    		throw new IllegalArgumentException();
    	}
    }

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTextMessageBody() {
		return textMessageBody;
	}

	public void setTextMessageBody(String textMessageBody) {
		this.textMessageBody = textMessageBody;
	}
	
	public Uri getSourceUri() {
		return sourceUri;
	}

	public void setSourceUri(Uri sourceUri) {
		this.sourceUri = sourceUri;
	}

	/**
	 * The resolved path is cached in sourceRealPath, so the content resolver is queried only until
	 * one lookup succeeds. A failed lookup leaves the field empty, and the next call queries
	 * again.
	 */
	public String getSourceRealPath(Context context) {
		if(TextUtils.isEmpty(sourceRealPath) && sourceUri != null){
			// Only the file and content schemes are resolved; any other scheme returns the cached
			// value unchanged.
			String scheme = sourceUri.getScheme() == null ? "file" : sourceUri.getScheme().toLowerCase();
			if(scheme.equals("file")){
				sourceRealPath = sourceUri.getPath();
			}else if(scheme.equals("content")){
				String[] imagePathColumns = { MediaStore.Images.ImageColumns.DATA,
										      MediaStore.Images.ImageColumns.ORIENTATION
				};
				Cursor c = context.getContentResolver().query(sourceUri, imagePathColumns, 
						null, null, null);
				if(c != null){
					// Only the first row is read. A cursor with no rows or no DATA column leaves
					// the path unresolved.
					if(c.moveToFirst()){
						int ind = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if(ind > -1){
							sourceRealPath = c.getString(ind);
						}
					}
					// The cursor is closed whether or not a row was found.
					c.close();
				}
			}
		}
		return sourceRealPath;
	}

	public void setSourceRealPath(String sourceRealPath) {
		this.sourceRealPath = sourceRealPath;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public LanveriaContact getTo() {
		return to;
	}

	public void setTo(LanveriaContact to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
	
	public long getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(long voiceLength) {
		this.voiceLength = voiceLength;
	}

	public Direct getDirect() {
		return direct;
	}

	public void setDirect(Direct direct) {
		this.direct = direct;
	}

	public boolean isDup() {
		return dup;
	}

	public void setDup(boolean dup) {
		this.dup = dup;
	}

	public Status getStatus() {
		return status;
	}
	
	public void setStatus(Status status) {
		this.status = status;
	}
	
	public ChatType getChatType() {
		return chatType;
	}
	
	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}
	
	public boolean isAcked() {
		return isAcked;
	}
	
	public void setAcked(boolean isAcked) {
		this.isAcked = isAcked;
	}

	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	/**
	 * Only TXT and ROBOT recompute the cached copyContent. Any other type returns whatever
	 * setCopyContent last stored, which may be null. A ROBOT body that is not valid JSON returns
	 * "" and leaves the cached value unchanged.
	 */
	public String getCopyContent() {
		try {
			if (getType() == Type.TXT) {
				copyContent = getTextMessageBody();
			} else if (getType() == Type.ROBOT) {
				JSONObject jo = new JSONObject(getTextMessageBody());
				copyContent = jo.optString(Constant.ROBOT_MESSAGE_FOOT);
				// The foot text wins; the head text is used only when the foot key is missing or
				// empty.
				if (TextUtils.isEmpty(copyContent)) {
					copyContent = jo.optString(Constant.ROBOT_MESSAGE_HEAD);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return copyContent;
	}

	public void setCopyContent(String copyContent) {
		this.copyContent = copyContent;
	}
	
	public long getPullmsgTime() {
		return pullmsgTime;
	}

	public void setPullmsgTime(long pullmsgTime) {
		this.pullmsgTime = pullmsgTime;
	}

	/**
	 * Returns the live list, so callers that change it change this message.
	 */
	public List<Integer> getViewIndexs() {
		return indexs;
	}

	/**
	 * Appends to the existing indexes instead of replacing them. A null array is ignored.
	 */
	public void setViewIndexs(Integer... is) {
		if (is == null) {
			return;
		}
		this.indexs.addAll(Arrays.asList(is));
	}

	public int getCurUploadLenght() {
		return curUploadLenght;
	}

	public void setCurUploadLenght(int curUploadLenght) {
		this.curUploadLenght = curUploadLenght;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
	
	public boolean isRobotMenuMessage() {
		return isRobotMenuMessage;
	}

	public void setRobotMenuMessage(boolean isRobotMenuMessage) {
		this.isRobotMenuMessage = isRobotMenuMessage;
	}

	public static enum Type{
		TXT{
			@Override
			public int getValue() {
				return 1;
			}
		},
		IMAGE{
			@Override
			public int getValue() {
				return 2;
			}
		},
		VOICE{
			@Override
			public int getValue() {
				return 3;
			}
		},
		ROBOT{
			@Override
			public int getValue() {
				return 4;
			}
		},
		SHIFT{
			@Override
			public int getValue() {
				return 5;
			}
		},
		/**
		 * VIDEO, LOCATION, FILE and CMD all report 0, and getType(0) falls back to TXT, so these
		 * four types come back as TXT after a round trip through their int value.
		 */
		VIDEO{
			@Override
			public int getValue() {
				return 0;
			}
		},
		LOCATION{
			@Override
			public int getValue() {
				return 0;
			}
		},
		FILE{
			@Override
			public int getValue() {
				return 0;
			}
		},
		CMD{
			@Override
			public int getValue() {
				return 0;
			}
		},
		HINT{
			@Override
			public int getValue() {
				return 9;
			}
		},
		SPLIT{
			@Override
			public int getValue() {
				return 10;
			}
		};
		public abstract int  getValue();
		
		/**
		 * Maps a stored int back to a Type. Any value without a case, including 0 and 6 to 8,
		 * yields TXT instead of failing.
		 */
		public static Type getType(int value) {
			switch (value) {
			case 1:
				return TXT;
			case 2:
				return IMAGE;
			case 3:
				return VOICE;
			case 4:
				return ROBOT;
			case 5:
				return SHIFT;
			case 9:
				return HINT;
			case 10:
				return SPLIT;
			}
			return TXT;
		}
	}
	
	public static enum Direct{
		RECEIVE, SEND;
		/**
		 * Any value other than 0 or 1 is read as SEND.
		 */
		public static Direct getDirect(int value) {
			switch (value) {
			case 0:
				return RECEIVE;
			case 1:
				return SEND;
			}
			return SEND;
		}
	}
	
	public static enum Status{
		SUCCESS, FAIL, INPROGRESS, CREATE, RESEND;
		/**
		 * Any value outside 0 to 4 is read as SUCCESS, so an unknown stored status shows as
		 * delivered.
		 */
		public static Status getStatus(int value) {
			switch (value) {
			case 0:
				return SUCCESS;
			case 1:
				return FAIL;
			case 2:
				return INPROGRESS;
			case 3:
				return CREATE;
			case 4:
				return RESEND;
			}
			return SUCCESS;
		}
	}
	
	public static enum ChatType {
		Chat, GroupChat, ChatRoom
	}
	
	/**
	 * Get a string attribute of the message.
	 * @param key
	 */
	public String getStringAttribute(String key) {
		// A key stored with another value type fails here with the not-String message, not the
		// not-found one.
		if (attributes == null || !attributes.containsKey(key))
			throw new IllegalArgumentException("attribute " + key + " not found");
		Object value = attributes.get(key);
		if (value instanceof String)
			return (String) value;
		else if (value instanceof JSONObject)
			return ((JSONObject) value).toString();
		else if (value instanceof JSONArray)
			return ((JSONArray) value).toString();
		else
			throw new IllegalArgumentException("attribute " + key + " not String type");
	}
	
	/**
	 * Get a string attribute of the message.
	 * @param key
	 * @param defaultValue The default value if the attribute doesn't exist.
	 */
	public String getStringAttribute(String key, String defaultValue) {
		String ret = null;
		if (attributes != null && attributes.containsKey(key)) {
			Object value = attributes.get(key);
			if (value instanceof String)
				ret = (String) value;
			else if (value instanceof JSONObject)
				ret = ((JSONObject) value).toString();
			else if (value instanceof JSONArray)
				ret = ((JSONArray) value).toString();
		}
		if (ret == null)
			ret = defaultValue;
		return ret;
	}

	/**
	 * Get a int attribute of the message.
	 * @param key
	 */
	public int getIntAttribute(String key) {
		// The value is cast straight to Integer, so a String or Boolean stored under this key
		// throws ClassCastException rather than the not-found exception.
		Integer ret = null;
		if (attributes != null) {
			ret = (Integer) attributes.get(key);
		}
		if (ret == null) {
			throw new IllegalArgumentException("attribute " + key + " not found");
		}
		return ret;
	}
	
	/**
	 * Get a int attribute of the message.
	 * @param key
	 * @param defaultValue The default value if the attribute doesn't exist.
	 */
	public int getIntAttribute(String key, int defaultValue) {
		// Only a missing key falls back to defaultValue; a value of another type still fails the
		// Integer cast.
		Integer ret = null;
		if (attributes != null) {
			ret = (Integer) attributes.get(key);
		}
		if (ret == null) {
			ret = defaultValue;
		}
		return ret;
	}
	
	/**
	 * Get a boolean attribute of the message.
	 * @param key
	 */
	public boolean getBooleanAttribute(String key) {
		// An Integer value is also accepted and counts as true only when it is greater than 0. Any
		// other type is treated like a missing key.
		Boolean ret = null;
		if (attributes != null) {
			Object object = attributes.get(key);
			if (object instanceof Boolean)
				ret = (Boolean) object;
			else if (object instanceof Integer)
				ret = ((Integer) object).intValue() > 0 ? true : false;
		}
		if (ret == null) {
			throw new IllegalArgumentException("attribute " + key + " not found");
		}
		return ret;
	}

	/**
	 * Get a boolean attribute of the message.
	 * @param key
	 * @param defaultValue The default value if the attribute doesn't exist.
	 */
	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		if (attributes == null)
			return defaultValue;
		Boolean ret = null;
		// Missing keys and values of unsupported types both end up as defaultValue.
		try {
			ret = getBooleanAttribute(key);
		} catch (IllegalArgumentException e) {
		}
		if (ret == null) {
			ret = defaultValue;
		}
		return ret;
	}
	
	/**
	 * Get a JSONObject attribute of the message.
	 * @param key
	 */
	public JSONObject getJSONObjectAttribute(String key) {
		boolean ok = false;
		Object object = null;
		if (attributes != null) {
			if (attributes.containsKey(key)) {
				ok = true;
				object = attributes.get(key);
			}
		}
		if (ok == false)
			throw new IllegalArgumentException("attribute " + key + " not found");
		if (object instanceof JSONObject) {
			return (JSONObject) object;
		} else if (object instanceof String) {
			try {
				return new JSONObject((String) object);
			} catch (JSONException e) {
			}
		}
		throw new IllegalArgumentException("attribute " + key + " not JSONObject type");
	}
	
	/**
	 * Get a JSONArray attribute of the message.
	 * @param key
	 */
	public JSONArray getJSONArrayAttribute(String key) {
		boolean ok = false;
		Object object = null;
		if (attributes != null) {
			if (attributes.containsKey(key)) {
				ok = true;
				object = attributes.get(key);
			}
		}
		if (ok == false)
			throw new IllegalArgumentException("attribute " + key + " not found");
		if (object instanceof JSONArray) {
			return (JSONArray) object;
		} else if (object instanceof String) {
			try {
				return new JSONArray((String) object);
			} catch (JSONException e) {
			}
		}
		throw new IllegalArgumentException("attribute " + key + " not JSONArray type");
	}
	
	/**
	 * Set a string attribute for the message.
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, String value) {
		// The constructors always create the table; this lazy creation only matters if it is
		// somehow null.
		if (attributes == null)
			attributes = new Hashtable<String, Object>();
		attributes.put(key, value);
	}
	
	/**
	 * Set a JSONObject attribute for the message.
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, JSONObject value) {
		if (attributes == null)
			attributes = new Hashtable<String, Object>();
		attributes.put(key, value);
	}
	
	/**
	 * Set a JSONArray attribute for the message.
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, JSONArray value) {
		if (attributes == null)
			attributes = new Hashtable<String, Object>();
		attributes.put(key, value);
	}
	
	/**
	 * Set a int attribute for the message.
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, int value) {
		if (attributes == null) {
			attributes = new Hashtable<String, Object>();
		}
		attributes.put(key, Integer.valueOf(value));
	}
	
	/**
	 * Set a boolean attribute for the message.
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, boolean value) {
		if (attributes == null) {
			attributes = new Hashtable<String, Object>();
		}
		attributes.put(key, Boolean.valueOf(value));
	}
}
