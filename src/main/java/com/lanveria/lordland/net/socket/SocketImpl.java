/*
 * Runs a framed TCP client whose connect, write, close, heartbeat, idle-check and login-wait work
 * is done as messages on one HandlerThread, while public methods only post those messages. A
 * separate ReadThread calls read() in a loop to frame incoming packets and hand them to
 * OnSocketEvent, and it posts a connect message whenever a read fails. Both threads coordinate
 * through the SocketBase flags: FLAG_OPEN, FLAG_NEED_CONNECT and FLAG_SET_TIMEOIUT. Callers set
 * the adapter and event listener, then call open(serverType). serverType 1 or 2 selects the
 * heartbeat scheme and the address from Config.
 */
package com.lanveria.lordland.net.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanveria.lordland.common.APNUtil;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.Config;

import java.io.IOException;

public final class SocketImpl extends SocketBase {
	
	public static final int SOCKET_HEART_MILLIS = 10000;
	/**
	 * 0 makes every socket read block with no time limit.
	 */
	public static final int SOCKET_TIMEOUT_MILLIS = 0;
	/**
	 * Serves both as the connect timeout and as the pause between failed connect attempts.
	 */
	public static final int SOCKET_RECONNECT_MILLIS =  5000;
	public static final int SOCKET_RECONNECT_MAX = 3;
	/**
	 * With SOCKET_IDLE_MAX, a room connection whose heart gets no reply is reconnected after four
	 * idle checks 5000 ms apart, about 20 s after the heart was written.
	 */
	public static final int SOCKET_IDLE_MILLIS = 5000;
	public static final int SOCKET_IDLE_MAX = 4;
	
	public static final int READ_SLEEP_MILLIS = 500;
	public static final int WAITNONE_TIMEOUT_MILLIS = 5000;
	
	/**
	 * Passed to onConnectivity in place of an idle count; the negative values keep them apart from
	 * counts 0 to 4.
	 */
	public static final int NETWORK_IGNORE = -1;
	public static final int NETWORK_RECONNECT = -2;
	
	public void TclearFlag() {
		this.clearFlag();
	}
	
	
	/**
	 * On send, the adapter sizes and fills a head reserved in front of each packet. On receive,
	 * the buffer it allocates is read fully before the length prefix; null or empty skips this
	 * step.
	 */
	public interface DataPacketAdapter {
		public int onSendSetHeadSize();
		public void onSendSetHeadData(DataPacket dp);
		public byte[] onReceiveAllocHeadBuffer();
		public void onReceiveHeadBufferReady();
	}
	
	/**
	 * onServerPacket is called on the read thread and onFailed on the handler thread;
	 * onConnectivity is called from both.
	 */
	public interface OnSocketEvent {
		public void onConnectivity(int idleCount);
		public void onLogTimeout();
		public void onConnected();
		public void onReconnect(int count);
		public void onFailed();
		public void onServerPacket(int cmd, DataPacket dp);
		public void onDebugInfo(String info);
	}
	
	private DataPacketAdapter adapter = null;
	
	private SocketHandler shandler = null;
	private ReadThread rdThread;
	private OnSocketEvent event;
	
	/**
	 * 0 until the first connect outcome, 1 after a first success, 2 after a first failure. Only a
	 * failure while it is still 0 reports onFailed at once.
	 */
	private int firstOpen = 0;
	/**
	 * Set to 1 by a close message and back to 0 by open; while it is 1, received packets are not
	 * delivered.
	 */
	private int closePatch = 0;
	/**
	 * Copied from arg1 of each MSG_WRITE before onMsgWrite runs. It marks a re-posted packet, so
	 * the login and logout timers and the connect request are not armed twice.
	 */
	private boolean writeRetry = false;
	/**
	 * Only the first two bytes are used, for the length prefix.
	 */
	private byte[] bytesHead = new byte[9];
	private int lengthBody;
	private DataPacket dp_rd;
	private int reconnectNum = 0;
	/**
	 * Volatile because the read thread resets it on a room heart reply while the handler thread
	 * increments it.
	 */
	private volatile int idleNum = 0;
	private int cmd;
	private int serverType;
	
	public SocketImpl() {
		this.clearFlag();
	}
	
	public void setAdapter(DataPacketAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * serverType picks the Config address and the heartbeat scheme; the handler thread is created
	 * on first use.
	 */
	public void open(int serverType) {
		Log.d(this, "open", serverType);
		this.serverType = serverType;
		this.sendInit();
		this.sendOpen();
	}
	
	public void setLogoutTimeout() {
		this.addFlag(FLAG_SET_TIMEOIUT);
	}
	
	/**
	 * Drops pending idle and connect messages so no reconnect runs during logout. Unless
	 * RoomData.roomRequest is 1, it schedules a close with patch 1, which reports onLogTimeout:
	 * after 5000 ms on broadband, otherwise after 10000 ms.
	 */
	private void waitNoneLogout() {
		Log.d(this, "waitNoneLogout");
		this.sendInit();
		this.shandler.removeMessages(SocketHandler.MSG_IDLE);
		this.shandler.removeMessages(SocketHandler.MSG_CONNECT);
		if(RoomData.roomRequest != 1){
			if (APNUtil.IsBroadband(LanveriaApp.getApplication())) {
				this.sendClose(this.WAITNONE_TIMEOUT_MILLIS);
			} else {
				this.sendClose(this.WAITNONE_TIMEOUT_MILLIS * 2);
				Log.d(this, "wait double");
			}
		}
		
	}
	
	/**
	 * The MSG_WAITLOGIN reports onFailed after 5000 ms unless read() removes it when a login reply
	 * arrives.
	 */
	private void waitNoneLogin() {
		Log.d(this, "waitNoneLogin");
		this.sendInit();
		this.sendWaitLogin(this.WAITNONE_TIMEOUT_MILLIS);
	}
	
	/**
	 * Clearing the flags first makes queued connect, heart and idle messages no-ops, since each
	 * checks FLAG_OPEN. The close runs at once with patch 0, so onLogTimeout is not called.
	 */
	public void close() {
		Log.d(this, "close");
		this.sendInit();
		this.clearFlag();
		this.shandler.removeMessages(SocketHandler.MSG_IDLE);
		this.shandler.removeMessages(SocketHandler.MSG_CONNECT);
		this.shandler.removeMessages(SocketHandler.MSG_WAITLOGIN);
		this.reconnectNum = 0;
		this.idleNum = 0;
		
		this.sendClose(0);
	}
	
	/**
	 * May be called from any thread; the packet goes through the handler queue, so writes never
	 * overlap.
	 */
	public void sendCmd(DataPacket dp) {
		Log.d(this, "cmd");
		this.sendInit();
		this.sendWrite(dp);
	}
	
	public void setSocketEvent(OnSocketEvent event) {
		this.event = event;
	}
	
	
	/**
	 * A second open while FLAG_OPEN is set does nothing. Otherwise any old socket and reader are
	 * dropped, and the flags become exactly FLAG_OPEN and FLAG_NEED_CONNECT, which also drops
	 * FLAG_SET_TIMEOIUT.
	 */
	private void onMsgOpen() {
		if (false == testFlag(FLAG_OPEN)) {
			this.closeSocket();
			this.stopReadThread();
			
			this.clearFlag();
			this.addFlag(FLAG_OPEN);
			this.closePatch = 0;
			
			this.addFlag(FLAG_NEED_CONNECT);
			this.reconnectNum = 0;
			this.idleNum = 0;
			
			this.sendConnect();
		}
	}
	
	/**
	 * The reader is told to stop before closeSocket, whose close ends a read blocked in readBytes.
	 * FLAG_OPEN is left as it is, so a later write or idle check can still request a reconnect.
	 */
	private void onMsgClose(int patch) {
		
		if (1 == patch) {
			Log.d(this, "close Flag 1");
		} else {
			Log.d(this, "close Flag 0");
		}
		
		if(this.rdThread!=null)
		{
			this.rdThread.interrupt();
		}
		
		this.closePatch = 1;
		this.closeSocket();
		this.stopReadThread();
		if (1 == patch) {
			if (null != this.event) {
				Log.d(this, "onLogTimeout");
				this.event.onLogTimeout();
			}
		}
	}
	
	/**
	 * Works only while both FLAG_OPEN and FLAG_NEED_CONNECT are set; FLAG_SET_TIMEOIUT cancels
	 * reconnecting. Each failure increments reconnectNum, sleeps 5000 ms on the handler thread
	 * (holding back every other message) and posts itself again. After three failed tries it
	 * resets the count, reports onFailed and stops. FLAG_NEED_CONNECT stays set, so the next write
	 * starts a new round.
	 */
	private void onMsgConnect() {
		if (!(testFlag(FLAG_OPEN) && testFlag(FLAG_NEED_CONNECT))) {
			Log.d(this, "check reconnect");
			return;
		}
		
		if (true == testFlag(FLAG_SET_TIMEOIUT)) {
			this.reconnectNum = 0;
			this.idleNum = 0;
			this.removeFlag(FLAG_NEED_CONNECT);
			Log.d(this, "need connect but set timeout");
			return;
		}
		
		if (this.reconnectNum >= SOCKET_RECONNECT_MAX) {
			if (this.reconnectNum == SOCKET_RECONNECT_MAX) {
				this.reconnectNum = 0;
				if (null != this.event) {
					Log.d(this, "onFailed max");
					try {
						this.event.onFailed();
					} catch (Exception el) {
						Log.e(this, el);
					}
				}
			}
		} else {
			this.closeSocket();
			this.stopReadThread();
			
			Log.d(this, "connect try="+String.valueOf(this.reconnectNum));

			if (this.openSocket(Config.getIp(this.serverType),
					Config.getPort(this.serverType),
					SocketImpl.SOCKET_RECONNECT_MILLIS)) {
				Log.d(this, "OpenSocket success");
				
				this.removeFlag(FLAG_NEED_CONNECT);
				this.reconnectNum = 0;
				this.idleNum = 0;
				
				if (0 == this.firstOpen) {
					this.firstOpen = 1;
				}

				if (null != this.event) {
					try {
						this.event.onConnected();
					} catch (Exception el) {
						Log.e(this, el);
					}
				}
				
				// only the room server is driven by a delayed heart
				if(this.serverType ==2) {
					this.sendHeart(SOCKET_HEART_MILLIS);
				}
				
				// Started only after both streams exist; a hall heart is not scheduled here but is
				// sent in answer to server command 1.
				this.startReadThread();
				
				if (null != this.event) {
					this.event.onConnectivity(NETWORK_IGNORE);
				}
				
				Log.d(this, "socket connectivity " + this.idleNum);
			} else {
				Log.d(this, "OpenSocket failed");
				
				// A very first failure reports onFailed at once and still counts as try 1.
				if (0 == this.firstOpen) {
					this.firstOpen = 2;
					this.reconnectNum = 0;
					if (null != this.event) {
						Log.d(this, "onFailed first");
						try {
							this.event.onFailed();
						} catch (Exception el) {
							Log.e(this, el);
						}
					}
				}
				
				++this.reconnectNum;
				if (null != this.event) {
					try {
						this.event.onConnectivity(SocketImpl.NETWORK_RECONNECT);
						this.event.onReconnect(this.reconnectNum);
					} catch (Exception el) {
						Log.e(this, el);
					}
				}
				

				Log.d(this, "Sleep-->");
				try{
			     Thread.sleep(SOCKET_RECONNECT_MILLIS);  
				}catch (InterruptedException e){
					Log.e(this, e);
				}
				Log.d(this, "<--Sleep");
				this.sendConnect();				
			}
		}
	}
	
	/**
	 * Not self-repeating: the room heart is rescheduled when read() gets reply 24589, and the hall
	 * heart is sent each time command 1 arrives. Writing packet 8200 arms the idle check in
	 * onMsgWrite.
	 */
	private void onMsgHeart() {
		if (true == testFlag(FLAG_OPEN) && false == testFlag(FLAG_NEED_CONNECT)) {
			if(this.serverType ==2) {				
				DataPacket dp = DataPacket.allocPacket();
				dp.writeBegin(8200, 0x01, 0x01);
				dp.writeEnd();
				this.sendCmd(dp);
				Log.d(this, "socket send heart room");
			}
			if(this.serverType == 1) {
				DataPacket dp = DataPacket.allocPacket();
				dp.writeBegin(2, 0x01, 0x01);
				dp.writeEnd();
				this.sendCmd(dp);
				Log.d(this, "socket send heart hall");
			}
		}
	}
	
	private void onMsgWaitLogin() {
		if (null != this.event) {
			Log.d(this, "onFailed");
			
			try {
				this.event.onFailed();
			} catch (Exception el) {
				Log.e(this, el);
			}
		}
	}
	
	/**
	 * Re-arms itself every 5000 ms while the socket exists. On the fourth check in a row without a
	 * heart reply, idleNum reaches 4, is reset to 0 and a reconnect is posted.
	 */
	private void onMsgIdle() {
		if (true == testFlag(FLAG_OPEN) && false == testFlag(FLAG_NEED_CONNECT)) {
			++this.idleNum;
			if (null != this.event) {
				this.event.onConnectivity(this.idleNum);
			}
			Log.d(this, "socket connectivity " + this.idleNum);
			
			if (this.idleNum >= SOCKET_IDLE_MAX) {
				this.idleNum = 0;
				this.addFlag(FLAG_NEED_CONNECT);
				this.sendConnect();
			} else {
				if (this.canUse()) {
					this.sendIdle();
				} else {
					Log.d(this, "local socket failed");
					
					this.addFlag(FLAG_NEED_CONNECT);
					this.sendConnect();
				}
			}
		}
	}
	
	/**
	 * The login and logout timers are armed even when the connection is not open.
	 */
	private void onMsgWrite(DataPacket dp) {
		// logout commands
		if (false == this.writeRetry && (dp.getCmd() == 4098 || dp.getCmd() == 258)) {
			this.waitNoneLogout();
		}
		
		// login commands
		if (false == this.writeRetry && (dp.getCmd() == 4097 || dp.getCmd() == 278)) {
			this.waitNoneLogin();
		}
		
		if (true == testFlag(FLAG_OPEN)) {
			// Posts a connect unless one is queued and then posts this packet again, so the write
			// is retried after the connect message runs. It is dropped once no connect is queued.
			if (true == testFlag(FLAG_NEED_CONNECT)) {
				if (false == this.writeRetry && false == this.shandler.hasMessages(SocketHandler.MSG_CONNECT)) {
					this.sendConnect();
				}
				if (this.shandler.hasMessages(SocketHandler.MSG_CONNECT)) {
					this.sendWriteRetry(dp);
				}
			} else {
				if (this.canUse()) {
					try {
						dp.logWrite();
						
						if (null != this.adapter) {
							// The adapter's head is reserved in front of the packet and filled
							// before the packet is written.
							int size = this.adapter.onSendSetHeadSize();
							if (size > 0) {
								dp.reservedHead(size);
							}
							this.adapter.onSendSetHeadData(dp);
						}
						
						this.write(dp.getBuffer(), dp.getLength());
						dp.Recycle();
						if (dp.getCmd() == 8200) {
							sendIdle();	
						}
					} catch (IOException el) {
						// On a failed write the packet is not sent again; the connection is marked
						// for reconnect.
						Log.e(this, el);
						this.addFlag(FLAG_NEED_CONNECT);
						this.sendConnect();
					}
				} else {
					this.addFlag(FLAG_NEED_CONNECT);
					this.sendConnect();
				}
			}
		}
	}
	
	
	/**
	 * All of its cases run on the single HandlerThread made in sendInit, so the onMsg methods run
	 * one at a time in queue order.
	 */
	private class SocketHandler extends Handler {
		public static final int MSG_OPEN = 1;
		public static final int MSG_CLOSE = 2;
		public static final int MSG_CONNECT = 3;
		public static final int MSG_WRITE = 4;
		public static final int MSG_HEART = 5;
		public static final int MSG_IDLE = 6;
		public static final int MSG_WAITLOGIN = 7;
		
		public SocketHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_OPEN:
			{	
				
				SocketImpl.this.onMsgOpen();
				break;
			}
			case MSG_CLOSE:
			{
				int patch = (Integer) msg.obj;
				SocketImpl.this.onMsgClose(patch);
				break;
			}
			case MSG_CONNECT:
			{
				SocketImpl.this.onMsgConnect();
				break;
			}
			case MSG_WRITE:
			{
				DataPacket dp = (DataPacket) msg.obj;
				// sendWrite leaves arg1 at 0, so only sendWriteRetry sets writeRetry.
				SocketImpl.this.writeRetry = (1 == msg.arg1);
				SocketImpl.this.onMsgWrite(dp);
				break;
			}
			case MSG_HEART:
			{
				SocketImpl.this.onMsgHeart();
				break;
			}
			case MSG_IDLE:
			{
				SocketImpl.this.onMsgIdle();
				break;
			}
			case MSG_WAITLOGIN:
			{
				SocketImpl.this.onMsgWaitLogin();
				break;
			}
			}
			
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Reads one frame on the read thread: the optional adapter head, a 2-byte length L, then L
	 * body bytes from buffer offset 2. A prefix of 10 reads bytes 2 to 11 and sets the read length
	 * to 12. The command is taken from offset 6. Returns true only when a packet was read and
	 * handed on. Because reads block without limit, a result of 0 here means no input stream was
	 * open.
	 */
	private boolean read(){
		boolean result =false;
		
		Log.d(this, "read");
		
		if (false == testFlag(FLAG_NEED_CONNECT)) {
			if (false == canUse()) {
				Log.d(this, "canUse false");
				this.addFlag(FLAG_NEED_CONNECT);
				this.sendConnect();
			}
			else {
				Log.d(this, "canUse true");
				byte[] bytesUserHead = null;
				if (null != this.adapter) {
					bytesUserHead = adapter.onReceiveAllocHeadBuffer();
					if (null != bytesUserHead) {
						int lengthUserHead = bytesUserHead.length;
						if (lengthUserHead > 0) {
							int ret = this.readBytes(bytesUserHead, 0, lengthUserHead, SOCKET_TIMEOUT_MILLIS);
							if (0 == ret) {
								Log.d(SocketImpl.this, "read adapter head 0");
								return result;
							} else if (-1 == ret) {
								Log.d(SocketImpl.this, "read adapter head sendConnection");
								this.addFlag(FLAG_NEED_CONNECT);
								this.sendConnect();
								return result;
							} else {
								adapter.onReceiveHeadBufferReady();
							}
						}
					}
				}
				int ret = this.readBytes(this.bytesHead, 0, 2, SOCKET_TIMEOUT_MILLIS);
				if (ret == 0) {
					Log.e(SocketImpl.this, "read 0");					
				}
				else if(-1 == ret) {
					Log.d(SocketImpl.this, "read sendConnection");
					this.addFlag(FLAG_NEED_CONNECT);
					this.sendConnect();
				}
				else {
					this.dp_rd = DataPacket.allocPacket();
					this.lengthBody = this.dp_rd.tc.byte2short(this.bytesHead, 0);
					this.dp_rd.setReadLength(this.lengthBody + 2);
					
					Log.d(this, "body length "+this.lengthBody);
					
					// A length outside 0 to 16382 is treated as a broken stream and forces a
					// reconnect.
					if(this.lengthBody >= 0 && this.lengthBody< 16383)
					{
						System.arraycopy(this.bytesHead, 0, this.dp_rd.getBuffer(), 0, 2);
						
	
						//readBytes
						if(this.lengthBody > 0)
						{
							ret = this.readBytes(this.dp_rd.getBuffer(), 2, this.lengthBody, SOCKET_TIMEOUT_MILLIS);
							if (0 == ret) {
								Log.e(SocketImpl.this, "read body timeout");
								dp_rd.Recycle();
								this.addFlag(FLAG_NEED_CONNECT);
								this.sendConnect();
								return result;
							}
							else if(-1 == ret)
							{
								Log.e(SocketImpl.this, "read body error");
								dp_rd.Recycle();
								this.addFlag(FLAG_NEED_CONNECT);
								this.sendConnect();
								return result;
							}
						}
						
						this.cmd = this.dp_rd.tc.byte2short(this.dp_rd.getBuffer(),6);
						dp_rd.setCmd(cmd);
						Log.i(this, RoomCommand.toString(cmd));
						dp_rd.logRead();
						if (null != this.event) {
							if (0 == this.closePatch) {
								try {
									Log.v(this, "onServerPacket");
									this.event.onServerPacket(this.cmd,this.dp_rd);
								} catch (Exception el) {
									Log.e(this, el);
								}
							}
						}	
						result = true;

						// A login reply cancels the pending wait so onFailed is not reported.
						if (HallCommand.testLoginCmd(cmd) || RoomCommand.testLoginCmd(cmd)) {
							this.shandler.removeMessages(SocketHandler.MSG_WAITLOGIN);
						}
						// Room
						if (this.serverType==2
								&& 24589 == cmd) {
							
							// Room heart reply: clears the idle count and pending idle checks, and
							// schedules the next heart 10000 ms later.
							this.idleNum = 0;
							
							this.sendHeart(SOCKET_HEART_MILLIS);
							this.sendIdleClear();
							
							if (null != this.event) {
								event.onConnectivity(this.idleNum);
					 			
							}
							
							Log.d(this, "socket connectivity " + this.idleNum,this.serverType);
							Log.d(this, "socket heart room");
							
						}
						// Hall
						if (this.serverType==1
								&& 1 == cmd) {
							this.sendHeart(0);
							Log.d(this, "socket heart hall");
						}
					}else{
						Log.d(this, "read body length error "+Integer.toString(lengthBody));
						dp_rd.Recycle();
						this.addFlag(FLAG_NEED_CONNECT);
						this.sendConnect();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * kill only clears the loop flag, so a thread blocked in a read stops only once the socket is
	 * closed.
	 */
	class ReadThread extends Thread {
		private volatile boolean alive = true;
		
		public void kill() {
			this.alive = false;
		}
		
		@Override
		public void run() {
			while(this.alive) {
				SocketImpl.this.read();
			}
		}
	}
	
	/**
	 * Every public entry calls this first, so the handler exists before anything is posted; the
	 * read thread is only started from the handler thread.
	 */
	private void sendInit() {
		if (null == this.shandler) {
			HandlerThread pthread = new HandlerThread("SocketHandlerThread");
			pthread.setDaemon(true);
			pthread.start();
			
			this.shandler = new SocketHandler(pthread.getLooper());
		}
	}
	
	private void sendOpen() {
		this.shandler.sendMessage(this.shandler.obtainMessage(SocketHandler.MSG_OPEN));
	}
	
	/**
	 * 0 closes at once with patch 0; any other delay posts patch 1, which makes onMsgClose report
	 * onLogTimeout.
	 */
	private void sendClose(long timeOut) {
		if (0 == timeOut) {
			this.shandler.sendMessage(this.shandler.obtainMessage(SocketHandler.MSG_CLOSE, Integer.valueOf(0)));
		} else {
			this.shandler.sendMessageDelayed(this.shandler.obtainMessage(SocketHandler.MSG_CLOSE, Integer.valueOf(1)), timeOut);
		}
	}
	
	private void sendWaitLogin(long timeOut) {
		this.shandler.sendMessageDelayed(this.shandler.obtainMessage(SocketHandler.MSG_WAITLOGIN, Integer.valueOf(0)), timeOut);
	}
	
	private void sendConnect() {
		this.shandler.sendMessage(this.shandler.obtainMessage(SocketHandler.MSG_CONNECT));
	}
	
	private void sendWrite(DataPacket dp) {
		this.shandler.sendMessage(this.shandler.obtainMessage(SocketHandler.MSG_WRITE, dp));
	}
	
	private void sendWriteRetry(DataPacket dp) {
		this.shandler.sendMessage(this.shandler.obtainMessage(SocketHandler.MSG_WRITE, 1, 0, dp));
	}
	
	private void sendIdle() {
		this.shandler.sendMessageDelayed(this.shandler.obtainMessage(SocketHandler.MSG_IDLE), SOCKET_IDLE_MILLIS);
	}
	
	private void sendIdleClear() {
		this.shandler.removeMessages(SocketHandler.MSG_IDLE);
	}
	
	private void sendHeart(long timeOut) {
		Message msg = this.shandler.obtainMessage(SocketHandler.MSG_HEART);
		if (0 == timeOut) {
			this.shandler.sendMessage(msg);
		} else {
			this.shandler.sendMessageDelayed(msg, timeOut);
		}
	}
	
	private void startReadThread() {
		Log.d(this, "startReadThread");
		if (null == this.rdThread) {
			Log.d(this, "new ReadThread");
			this.rdThread = new ReadThread();
			this.rdThread.setName("SocketReadThread");
			this.rdThread.setDaemon(true);
			this.rdThread.start();
		}
	}
	
	/**
	 * Waits up to 2000 ms; the reference is cleared even if the thread outlives the wait, so
	 * startReadThread may then start another. Returns true when a thread existed.
	 */
	private boolean stopReadThread() {
		Log.d(this, "stopReadThread");
		boolean result;
		if (null == this.rdThread) {
			result = false;
		} else {
			this.rdThread.kill();
			
			long t1 = System.currentTimeMillis();
			try {
				this.rdThread.join(2000);
			} catch (InterruptedException e) {
				Log.e(this, e);
			} finally {
				this.rdThread = null;
			}
			long t2 = System.currentTimeMillis();
			
			long t3 = t2 - t1;
			
			result = true;
		}
		
		return result;
	}
}
