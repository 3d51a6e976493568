/*
 * Converts between ints and big-endian 4-byte arrays, and between strings and a length-prefixed,
 * zero-terminated UTF-8 form; string2byte writes that form and byte2string reads it back, taking
 * the prefix through byte2int.
 */
package com.lanveria.lordland.battle.wifi;

import com.lanveria.lordland.common.Log;

import java.io.UnsupportedEncodingException;

public class Converter {
    /**
     * Splits the int into four bytes, most significant first, so 258 becomes 00 00 01 02.
     */
    public static byte[] int2byte(int value) {
        byte[] rtn = new byte[4];
        rtn[0] = (byte) (value >> 24);
        rtn[1] = (byte) (value >> 16);
        rtn[2] = (byte) (value >> 8);
        rtn[3] = (byte) value;
        return rtn;
    }

    public static byte[] string2byte(String value) {
        byte[] bs = null;
        try {
            bs = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Room for the 4-byte prefix, the encoded bytes and one terminator; the prefix counts the
        // terminator, so "ab" gives prefix 3 and 7 bytes in all.
        byte[] rtn = new byte[4 + 1 + bs.length];
        byte[] length = int2byte(bs.length + 1);

        System.arraycopy(length, 0, rtn, 0, 4);
        System.arraycopy(bs, 0, rtn, 4, bs.length);
        rtn[rtn.length - 1] = 0x00;//结束符

        return rtn;
    }

    public static int byte2int(byte[] value, int position) {
        // Fewer than four bytes after position reads as length 0.
        if (position + 4 > value.length) {
            Log.i("byte2int长度不够");
            return 0;
        }
        else {
            return (value[position] & 0xff) << 24 |
                            (value[position + 1] & 0xff) << 16 |
                            (value[position + 2] & 0xff) << 8 | value[position + 3] & 0xff;
        }
    }

    public static String byte2string(byte value[], int position) {
        int length = byte2int(value, position);// 包含末尾的00

        String s = "";
        try {
            // Skips the prefix and leaves out the terminator, so prefix 3 yields the two bytes
            // after it.
            s = new String(value, position + 4, length - 1, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
}
