/*
 * Wraps a string, or a JSONObject's text, as a socket packet: a 4-byte big-endian byte count
 * followed by the UTF-8 bytes. SocketBase writes getData() to the stream and decodes incoming
 * headers with byte2int.
 */
package com.lanveria.lordland.battle.wifi;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 将一个json对象包装成一个socket数据包的对象 ：字符串的长度+字符串
 */
public class Packet {
    private String content = null;
    public Packet(String content) {
        this.content = content;
    }

    public Packet(JSONObject json){
        this(json.toString());
    }

    @Override
    public String toString() {
        return this.content;
    }

    public byte[] getData() {
        byte[] bytes = null;
        try {
            bytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(); // Should never happens.
        }
        // The header counts UTF-8 bytes, not characters, and no terminator is added, so "é" gives
        // header 2 and six bytes in all.
        int length = bytes.length;
        byte[] data = new byte[length + 4];
        byte[] head = int2bytes(length);
        System.arraycopy(head, 0, data, 0, 4);
        System.arraycopy(bytes, 0, data, 4, length);
        return data;
    }

    public static byte[] int2bytes(int value) {
        byte[] rtn = new byte[4];
        rtn[0] = (byte) (value >> 24);
        rtn[1] = (byte) (value >> 16);
        rtn[2] = (byte) (value >> 8);
        rtn[3] = (byte) value;
        return rtn;
    }

    /**
     * Reads the first four bytes big-endian, the inverse of int2bytes; the array must hold at
     * least four bytes.
     */
    public static int byte2int(byte b[]) {
        int i0 = ( (b[3] & 0xFF) );
        int i1 = ( (b[2] & 0xFF) << 8);
        int i2 = ( (b[1] & 0xFF) << 16);
        int i3 = ( (b[0] & 0xFF) << 24);
        return i0 | i1 | i2 | i3;
    }
}
