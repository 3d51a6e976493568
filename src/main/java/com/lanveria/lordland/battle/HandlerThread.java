/*
 * Runs a worker thread that handles queued Message objects one at a time through a caller-supplied
 * Handler. Messages come from a pool of up to 10 entries, go on a Vector queue through
 * sendMessage, and return to the pool after handling. The loop waits on lock when the queue is
 * empty, and sendMessage or destory wake it.
 */
package com.lanveria.lordland.battle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 这是个模拟Android的Handler类的Handler线程。
 */
public class HandlerThread extends Thread{

	public static class Message{
		
		public int what;
		
		public Object obj;
		
		//init by the HandlerThread
		public HandlerThread target;
		
		public Message(int what){
			this(what,null);
		}
		
		public Message(int what,Object obj){
			this.what = what;
			this.obj = obj;
		}
		
		public Message(){
			
		}
		
		public void clear(){
			what = 0;
			obj = null;
			target = null;
		}
		
		/**
		 * 发送至handler线程
		 */
		public void sendToTarget(){
			if(target == null){
				throw new NullPointerException("target为空，发到哪儿啊。。");
			}
			
			target.sendMessage(this);
		}
	}
	
	List<Message> list = new Vector<HandlerThread.Message>();
	
	List<Message> freeMessage = new ArrayList<HandlerThread.Message>(10);
	
	private Handler handler;
	
	private Pool<Message> pool; 
	
	Object lock = new Object();
	
	public interface Handler
	{
		public void handleMessage(Message msg);
	}

	private boolean running = true;
	
	/**
	 * 创建模拟Android的Handler线程。
	 * @param handler 用于处理消息，不能为空
	 */
	public HandlerThread(Handler handler){
		if(handler == null){
			throw new NullPointerException("参数handler不能为空");
		}
		this.handler = handler;
		// Holds up to 10 spare messages; any freed beyond that are dropped.
		pool = new Pool<Message>(10, new Pool.Factory<Message>() {
			
			@Override
			public Message create() {
				return new Message();
			}
		});
	}
	
	@Override
	public void run() {
		super.run();
		
		Message msg;
		
		while(running){
			
			synchronized (lock) {
				while(list.size() > 0){
					msg = list.remove(0);
					handler.handleMessage(msg);
					// The message returns to the pool right after handling, so a handler must not
					// keep a reference to it.
					pool.free(msg);
				}
				
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取一个消息对象
	 * @param what
	 * @param obj
	 * @return 返回一个消息对象，其target是当前handler
	 */
	public Message obtainMessage(int what,Object obj){
		Message msg = pool.get();
		msg.what = what;
		msg.obj = obj;
		// Every reused field is overwritten here, so values left over from earlier use do not leak
		// into new messages.
		msg.target = this;
		return msg;
	}
	
	/**
	 * 发送消息
	 * @param msg
	 */
	public void sendMessage(Message msg){
		// Messages sent after destory are dropped, and the notify under lock wakes the waiting
		// loop.
		if(this.running){
			list.add(msg);
			synchronized (lock) {
				lock.notify();
			}
		}
	}
	
	/**
	 * 停止运行
	 */
	public void destory(){
		// Clearing running and then notifying lets the loop leave its wait and stop.
		running = false;
		synchronized (lock) {
			lock.notify();
		}
	}
}
