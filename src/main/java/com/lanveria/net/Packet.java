package com.lanveria.net;

/** One text message between LAN peers; on the wire it is one UTF-8 line. */
public class Packet {
	private final String mText;

	public Packet(String text) {
		mText = text == null ? "" : text;
	}

	@Override
	public String toString() {
		return mText;
	}
}
