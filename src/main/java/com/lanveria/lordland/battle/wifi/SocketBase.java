/*
 * Keeps one TCP connection that reads length-prefixed JSON packets on its own thread and writes
 * outgoing packets through a HandlerThread queue. connect() opens the socket on a background
 * thread, then starts the reader and writer before calling onConnect; sends rely on the output
 * stream set there. Subclasses supply onFail, onSendFail and processDataPacket. When reading ends,
 * the writer is destroyed and the close listener's onDisconnect is called.
 */
package com.lanveria.lordland.battle.wifi;

import com.lanveria.lordland.battle.HandlerThread;
import com.lanveria.lordland.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得socket的访问
 * 一直读取数据包
 * 以正确格式发送数据包
 */
public abstract class SocketBase {
    private final static int MSG_WRITE = 1;
    private OnSocketCloseListener onCloseListener;

    public interface OnSocketCloseListener {
        void onDisconnect();
    }

    public void setOnSocketCloseListener(OnSocketCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    private final Socket socket = new Socket();
    private final SocketAddress address;
    private InputStream in;
    private OutputStream out;
    private HandlerThread writeThread;
    private SocketEvent socketEvent;

    public SocketBase(String ip, int port) {
        this(ip, port, null);
    }

    public SocketBase(String ip, int port, SocketEvent socketEvent) {
        // Rejects a null or empty ip and a port of 0 or below before the address is built.
        if (ip == null || ip.equals("") || port <= 0) {
            throw new IllegalArgumentException("ip和port不对：" + ip + ":" + port);
        }
        this.socketEvent = socketEvent;
        address = new InetSocketAddress(ip, port);
        Log.i("socketBase:" + address);
        // Writes run on this handler's thread in the order send() queued them; on an IOException
        // the packet's bytes go to onSendFail and nothing is retried.
        writeThread = new HandlerThread(new HandlerThread.Handler() {
            @Override
            public void handleMessage(HandlerThread.Message msg) {
                switch (msg.what) {
                    case MSG_WRITE: {
                        Packet packet = (Packet) msg.obj;
                        try {
                            out.write(packet.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                            onSendFail(packet.getData());
                        }
                    }
                    break;
                }
            }
        });
    }

    public void connect() {
        new Thread() {
            public void run() {
                try {
                    // in and out are set before either thread starts, since both threads use them;
                    // a failed connect goes to onFail and starts neither thread.
                    socket.connect(address);
                    in = socket.getInputStream();
                    out = socket.getOutputStream();
                    startReadThread();
                    writeThread.start();
                    onConnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFail();
                }
            }
        }.start();
    }

    public void close() {
        Log.i("socketBase.close");
        try {
            // After shutdownInput, reads return end of stream, which sends the reader thread down
            // its disconnect path; each step has its own try so one failure does not skip the
            // rest.
            socket.shutdownInput();// 关闭读线程的输入

        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("socketBase in关闭成功");

        try {
            socket.shutdownOutput();
            Log.i("socketBase out关闭成功");
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (socket != null) {
            try {
                socket.close();
                Log.i("socketBase.close成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 连接上调用的
     */
    protected void onConnect() {
        if (socketEvent != null) {
            socketEvent.onConnect();
        }

    }

    /**
     * 连接失败
     */
    protected abstract void onFail();

    public void send(Packet packet) {
        // Only queues the packet; the write happens later on the writer thread, and failures reach
        // onSendFail, not the caller.
        writeThread.obtainMessage(MSG_WRITE, packet).sendToTarget();
    }

    public void send(JSONObject json) {
        send(new Packet(json));
    }

    public void sendEmptyCmd(int cmd) {
        JSONObject json = JsonUtil.get(cmd);
        send(new Packet(json));
    }

    protected abstract void onSendFail(byte[] data);

    private void startReadThread() {
        Log.i("启动读线程");
        new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        byte[] headsize = new byte[4];
                        int readCount = in.read(headsize);
                        // One read may return fewer than 4 bytes, so this loop fills the header;
                        // end of stream partway throws EOFException into the catch path.
                        while (readCount > 0 && readCount < 4) {
                            int n = in.read(headsize, readCount, 4 - readCount);
                            if (n == -1) {
                                // 包头未读完连接已断开
                                throw new EOFException();
                            }
                            readCount += n;
                        }
                        // End of stream before any header byte stops the writer, tells the
                        // listener once and ends the loop.
                        if (readCount == -1) {
                            //因为-1的话,断网了.writeThread也得关
                            Log.i("读取错误");
                            writeThread.destory();
                            if (onCloseListener != null) onCloseListener.onDisconnect();
                            break;
                        }
                        if (readCount == 4) {
                            int length = Packet.byte2int(headsize);
                            // A header with the top bit set decodes as negative and ends the
                            // connection through the catch block.
                            if (length < 0) {
                                throw new IOException("包长度不对：" + length);
                            }
                            byte[] body = readBody(length);
                            String str = new String(body, "UTF-8");
                            JSONObject json = null;
                            try {
                                json = new JSONObject(str);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A body that is not valid JSON, including an empty one, is printed
                            // and skipped, so reading goes on with the next packet.
                            if (json != null) processDataPacket(json);
                        } else {
                            Log.i("读到的包头长度不对");
                        }

                    }
                } catch (IOException e) {
                    Log.i("read异常");

                    e.printStackTrace();
                    writeThread.destory();
                    if (onCloseListener != null) onCloseListener.onDisconnect();
                }
            }
        }.start();
    }

    /**
     * Reads chunks of at most 8192 bytes until length bytes arrive; for 10000 it reads 8192 then
     * 1808. The initial capacity is capped so a large header does not allocate it all at once.
     */
    private byte[] readBody(int length) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int len = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (len == -1) {
                // 包体未读完连接已断开
                throw new EOFException();
            }
            body.write(buffer, 0, len);
            remaining -= len;
        }
        return body.toByteArray();
    }

    /**
     * Called on the reader thread for each parsed packet, in arrival order.
     */
    protected abstract void processDataPacket(JSONObject json);

}
