package com.lanveria.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One message on a LAN socket, as text. On the wire: a 4-byte big-endian body length, then the
 * UTF-8 body.
 */
public class Packet {
	private final String content;

	public Packet(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return content;
	}

	/** The frame: body length, then body. */
	public byte[] getData() {
		byte[] body = content.getBytes(StandardCharsets.UTF_8);
		return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
	}

	/** Reads one frame; an EOFException at the end of the stream. */
	static Packet read(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			throw new IOException("bad packet length " + length);
		}
		byte[] body = readBody(in, length);
		return new Packet(new String(body, StandardCharsets.UTF_8));
	}

	/** Reads the body in chunks, so memory grows only with the bytes that actually arrive. */
	private static byte[] readBody(DataInputStream in, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
