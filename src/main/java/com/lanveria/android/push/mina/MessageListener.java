package com.lanveria.android.push.mina;

/**
 * Receives each message that the push server sends, a LanveriaPushProto.PushMessage, on the
 * connection's I/O thread.
 */
public interface MessageListener {
	void onMessageReceived(Object message);
}
