/*
 * Wraps one blocking TCP socket and its two streams, plus an int of bit flags that subclasses read
 * and change under a lock. openSocket connects and takes both streams, and closes everything again
 * on any failure. readBytes loops until an exact byte count has arrived, and write sends and
 * flushes. closeSocket shuts the socket down and nulls each field, which makes canUse false.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketBase {
	public static final int FLAG_NEED_CONNECT = 0x01;
	public static final int FLAG_SET_TIMEOIUT = 0x02;
	public static final int FLAG_OPEN = 0x0100;
	
	/**
	 * Empty array used only as the monitor for flag, so flag updates made from different threads
	 * do not interleave.
	 */
	private byte[] syncFlag = new byte[0];
	private int flag;
	
	/**
	 * Progress counters of the current readBytes call, held on the instance and reset to 0 at the
	 * start of each call.
	 */
	private int lengthSum;
	private int lengthRead;
	
	/**
	 * Volatile so that a thread reading through these references sees them set by openSocket or
	 * nulled by closeSocket on another thread.
	 */
	private volatile Socket socket = null;
	private volatile InputStream inStream = null;
	private volatile OutputStream outStream = null;
	
	protected void addFlag(int flag) {
		synchronized(syncFlag) {
			this.flag |= flag;
		}
	}
	
	protected void removeFlag(int flag) {
		synchronized(syncFlag) {
			this.flag &= ~flag;
		}
	}
	
	protected boolean testFlag(int flag) {
		synchronized(syncFlag) {
			// True when any bit of the mask is set: for flag 0x0101, testFlag(0x01) gives 1 > 0,
			// true, and testFlag(0x02) gives 0, false.
			return (this.flag & flag) > 0;
		}
	}
	
	protected void clearFlag() {
		synchronized(syncFlag) {
			this.flag = 0;
		}
	}
	
	/**
	 * Only checks that a socket object exists; openSocket leaves one only after a successful
	 * connect.
	 */
	protected boolean canUse() {
		return null != this.socket;
	}
	
	protected void canUseRemote() throws IOException {
		
	}
	
	/**
	 * Without an output stream the data is dropped with no error; an IOException from write or
	 * flush goes to the caller.
	 */
	protected void write(byte[] data, int length) throws IOException {
		if (null != this.outStream) {
			this.outStream.write(data, 0, length);
			this.outStream.flush();
		}
	}
	
	protected boolean openSocket(String host, int port, int timeout) {
		if (true == LanveriaApp.getApplication().isDebug()) {
			Log.d(this, "openSocket " + host + ":" + port);
		}
		
		boolean result = true;
		
		try {
			SocketAddress socketAddress = new InetSocketAddress(host, port);
			this.socket = new Socket();
			this.socket.connect(socketAddress, timeout);
			
			// Nagle is off so small packets leave at once, urgent data arrives inline, and linger
			// is off so close returns without waiting.
			this.socket.setTcpNoDelay(true);
			this.socket.setOOBInline(true);
			this.socket.setSoLinger(false, 0);
			
			this.inStream = this.socket.getInputStream();
			this.outStream = this.socket.getOutputStream();
		} catch(UnknownHostException el) {
			Log.e(this, el);
			result = false;
		} catch(NoRouteToHostException el) {
			Log.e(this, el);
			result = false;
		} catch(PortUnreachableException el) {
			Log.e(this, el);
			result = false;
		} catch(ConnectException el) {
			Log.e(this, el);
			result = false;
		} catch(SocketException el) {
			Log.e(this, el);
			result = false;
		} catch(SocketTimeoutException el) {
			Log.e(this, el);
			result = false;
		} catch(IOException el) {
			Log.e(this, el);
			result = false;
		} catch(Exception el) {
			Log.e(this, el);
			result = false;
		}
		
		// Tears down whatever was created before the failure, so canUse reports false afterwards.
		if (false == result) {
			closeSocket();
		}
		
		return result;
	}
	
	/**
	 * Fills exactly length bytes starting at offset. Returns 1 when all arrived, -1 on end of
	 * stream or I/O error, and 0 when no stream is open or no byte comes within timeOut
	 * milliseconds (0 waits without limit). A length of 0 returns 1 without reading.
	 */
	protected int readBytes(byte[] buffer, int offset, int length, int timeOut) {
		int result = 0;
		
		if (null != this.inStream) {
			if (true == LanveriaApp.getApplication().isDebug()) {
				Log.d(this, "" + offset + "-" + length);
			}
			
			try{
				// Set anew on every call; 0 makes each read block until data, end of stream or a
				// socket error.
				this.socket.setSoTimeout(timeOut);
				this.lengthSum = 0;
				// A read may return fewer bytes than asked: for length 10, reads of 4 and then 6
				// bring lengthSum to 10. A timeout after part of the data has come still returns 0
				// with the buffer partly filled.
				while(this.lengthSum != length) {
					if (true == LanveriaApp.getApplication().isDebug()) {
						Log.d(this, "start:" + (this.lengthSum + offset) + " length:" + (length - this.lengthSum));
					}
					
					this.lengthRead = inStream.read(buffer, (this.lengthSum + offset), length - this.lengthSum);
					if (-1 == this.lengthRead) {
						if (true == LanveriaApp.getApplication().isDebug()) {
							Log.d(this, "readBytes -1");
						}
						
						result = -1;
						break;
					} else {
						this.lengthSum += this.lengthRead;
					}
				}
				
				if (-1 == result) {
					result = -1;
				} else {
					if (true == LanveriaApp.getApplication().isDebug()) {
						Log.d(this, "readBytes " + length);
					}
					result = 1;
				}
			} catch(SocketTimeoutException e) {
				Log.e(this, e);
			} catch(IOException e) {
				Log.e(this, e);
				result = -1;
			} catch(Exception e) {
				// Any other exception also reports -1, without logging.
				result = -1;
			}
		}
		
		return result;
	}
	
	/**
	 * Each step has its own try so one failure does not skip the rest, and each field is nulled in
	 * finally. Closing the socket makes a read blocked on another thread end with an exception,
	 * which readBytes reports as -1.
	 */
	protected void closeSocket() {
		Log.d(this, "closeSocket");
		
		if (null != this.socket) {
			try {
				Log.d(this, "shutdownInput");
				this.socket.shutdownInput();
			} catch (IOException e2) {
			}
			try {
				Log.d(this, "shutdownOutput");
				this.socket.shutdownOutput();
			} catch (IOException e2) {
			}
			
			if (null != this.inStream) {
				try {
					Log.d(this, "inStream close");
					this.inStream.close();
				} catch (IOException e1) {
				} finally {
					this.inStream = null;
				}
			}
			
			if (null != this.outStream) {
				try {
					Log.d(this, "outStream close");
					this.outStream.close();
				} catch (IOException e1) {
				} finally {
					this.outStream = null;
				}
			}
			
			try {
				Log.d(this, "sock close");
				this.socket.close();
			} catch (IOException e) {
			} finally {
				this.socket = null;
			}
		}
	}
}
