/*
 * Static helpers for the socket layer: writing a length header, UTF-8 encoding, hex dumps and
 * cutting an address at a semicolon.
 */
package com.lanveria.lordland.net.socket;

public final class OpenUtil {
	/**
	 * 把包头封进去  大端
	 * @param msg
	 */
	public static void toMsgBytes(byte[] msg)
	  {
		// The array's full length, header included, goes big-endian into bytes 0 and 1, keeping
		// the low 16 bits; a 300-byte array gets 0x01, 0x2C.
		short len = (short)msg.length;
	    msg[0] = (byte)(len >>> 8 & 0xff);
	    msg[1] = (byte)(len >>> 0 & 0xff);
	  }

	/**
	 * UTF8转码
	 * @param str
	 * @return
	 */
	static public byte[] getUTF8Bytes(String str) {
		byte[] bs = null;
		if (str != null) {
			try {
				bs = str.getBytes("UTF-8");
			} catch (Exception e) {
				try {
					bs = str.getBytes("utf-8");
				} catch (Exception e1) {
					bs = str.getBytes();
				}
			}
		}

		return bs;
	}
	
	/**
	 * 输出包体内容HEX16进制
	 * @param bytes
	 * @return
	 */
	public static String toHexString(byte[] bytes)
	  {
	    String msg = null;
	    
	    if (bytes == null)
	      return null;
	    
	    msg = "";
	    for (int i = 0; i < bytes.length; i++)
	    {
	      // Hex digits are not zero-padded and a trailing comma is added: {0x0A, 0xFF} gives
	      // "a,ff,".
	      msg += Integer.toHexString(bytes[i] & 0xff) + ",";
	    }
	    return msg;
	  }

	/**
	 * 截取分号之前的IP
	 * @param sip
	 * @return
	 */
	public static String getRealIP(String sip){
		String s = null;
		if (sip != null) {
			s  = sip;
			int i = sip.indexOf(";");
			if (i != -1) {
				s = s.substring(0,i);
			}
		}
		
		return s;
	}

}
