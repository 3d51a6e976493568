/*
 * Round-trips one frame through DataPacket: writes a command and mixed fields, keeps the bytes
 * written, rebuilds an incoming packet from them, and reads the fields back in the order they were
 * written. The fields cover the edge cases: a negative int and short, a byte with the high bit
 * set, non-ASCII text, an empty string and Integer.MAX_VALUE.
 */
package com.lanveria.lordland.net.socket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataPacketTest {

	/** Reads a frame the way SocketImpl.read does: length, body, command at offset 6. */
	private static DataPacket receive(byte[] wire) {
		DataPacket in = DataPacket.allocPacket();
		// The first two bytes hold a length that must equal the frame size less those two bytes;
		// for a 30-byte frame it reads 28.
		int length = in.tc.byte2short(wire, 0);
		assertEquals("the length field counts the bytes after it", wire.length - 2, length);
		// The read length is the whole frame, length field included, hence length + 2.
		in.setReadLength(length + 2);
		System.arraycopy(wire, 0, in.getBuffer(), 0, wire.length);
		// The command is set before readBegin, as an incoming frame gets it; the test then checks
		// that it matches the one given to writeBegin.
		in.setCmd(in.tc.byte2short(in.getBuffer(), 6));
		return in;
	}

	@Test
	public void aWrittenFrameReadsBackFieldByField() {
		DataPacket out = DataPacket.allocPacket();
		out.writeBegin(0x600D, 1, 1);
		out.writeInt(-123456789);
		out.writeShort((short) -2);
		out.writeByte((byte) 0xF1);
		out.writeString("房间 A");
		out.writeString("");
		out.writeInt(Integer.MAX_VALUE);
		out.writeEnd();
		// Only the first getLength() bytes of the buffer belong to the frame.
		byte[] wire = Arrays.copyOf(out.getBuffer(), out.getLength());
		assertEquals(1, wire[2]);
		assertEquals(1, wire[3]);

		DataPacket in = receive(wire);
		assertEquals(0x600D, in.getCmd());
		in.readBegin();
		assertEquals(-123456789, in.readInt());
		assertEquals(-2, in.readShort());
		assertEquals((byte) 0xF1, in.readByte());
		assertEquals("房间 A", in.readString());
		assertEquals("", in.readString());
		assertEquals(Integer.MAX_VALUE, in.readInt());
	}
}
