package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One frame of the hall and room protocol, big-endian:
 * <pre>
 * offset 0  short  length of the frame after these two bytes
 *        2  byte   packet version     (Config.SERVER_PACKET_VER)
 *        3  byte   sub-packet version (Config.SERVER_SUBPACKET_VER)
 *        4  short  0 (reserved)
 *        6  short  command
 *        8  body: int 4 bytes, short 2, byte 1, string = int byte count + UTF-8 bytes
 * </pre>
 * A sender calls writeBegin, the write methods, writeEnd, then hands the packet to the socket.
 * The socket reads a frame into getBuffer(), sets its read length and command; the receiver calls
 * readBegin and the read methods in the order the sender wrote.
 */
public class DataPacket {
	public static final int HEAD_SIZE = 8;
	public static final int BUFFER_SIZE = 16384;

	/** Reads numbers out of a byte array. */
	public static class Converter {
		public short byte2short(byte[] b, int offset) {
			return (short) (((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff));
		}
	}

	public final Converter tc = new Converter();
	private byte[] buffer = new byte[BUFFER_SIZE];
	private int cmd;
	private int length;
	private int readLength;
	private int pos;

	public static DataPacket allocPacket() {
		return new DataPacket();
	}

	public void writeBegin(int cmd, int ver, int subver) {
		this.cmd = cmd;
		buffer[2] = (byte) ver;
		buffer[3] = (byte) subver;
		buffer[4] = 0;
		buffer[5] = 0;
		putShort(6, cmd);
		pos = HEAD_SIZE;
	}

	public void writeInt(int v) {
		putShort(pos, v >> 16);
		putShort(pos + 2, v);
		pos += 4;
	}

	public void writeShort(short v) {
		putShort(pos, v);
		pos += 2;
	}

	public void writeByte(byte v) {
		buffer[pos++] = v;
	}

	public void writeString(String s) {
		byte[] bytes = OpenUtil.getUTF8Bytes(s == null ? "" : s);
		writeInt(bytes.length);
		System.arraycopy(bytes, 0, buffer, pos, bytes.length);
		pos += bytes.length;
	}

	public void writeEnd() {
		length = pos;
		putShort(0, length - 2);
	}

	public void readBegin() {
		pos = HEAD_SIZE;
	}

	public int readInt() {
		int v = ((tc.byte2short(buffer, pos) & 0xffff) << 16) | (tc.byte2short(buffer, pos + 2) & 0xffff);
		pos += 4;
		return v;
	}

	public short readShort() {
		short v = tc.byte2short(buffer, pos);
		pos += 2;
		return v;
	}

	public byte readByte() {
		return buffer[pos++];
	}

	public String readString() {
		int n = readInt();
		String s = new String(buffer, pos, n, StandardCharsets.UTF_8);
		pos += n;
		return s;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	/** Bytes to send: the whole written frame, length field included. */
	public int getLength() {
		return length;
	}

	/** Bytes received: the whole frame, length field included. */
	public int getReadLength() {
		return readLength;
	}

	public void setReadLength(int readLength) {
		this.readLength = readLength;
	}

	/** Moves the written frame right to leave size bytes in front of it for an adapter's head. */
	public void reservedHead(int size) {
		System.arraycopy(buffer, 0, buffer, size, length);
		Arrays.fill(buffer, 0, size, (byte) 0);
		length += size;
	}

	/** Done with the packet: it can be written or read again from the start. */
	public void Recycle() {
		pos = 0;
	}

	public void logWrite() {
		Log.d(this, "write", cmd, OpenUtil.toHexString(Arrays.copyOf(buffer, length)));
	}

	public void logRead() {
		Log.d(this, "read", cmd, OpenUtil.toHexString(Arrays.copyOf(buffer, readLength)));
	}

	private void putShort(int offset, int v) {
		buffer[offset] = (byte) (v >> 8);
		buffer[offset + 1] = (byte) v;
	}
}
