/*
 * Runs an operation with a deadline. `call` posts a delayed Msg that fires the timeout and then
 * runs `onCall`. Both `setReturn` and the timeout try to move `flag` away from CALL_INIT, and only
 * the first one to do so succeeds. As a result, at most one of `onReturn` or `onTimeout` runs for
 * each call.
 */
package com.lanveria.lordland.common;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CallTimeout {
	public final int CALL_INIT = 0;
	public final int CALL_SUCCESS = 1;
	public final int CALL_FAILED = -1;
	public final int CALL_TIMEOUT = -2;
	
	AtomicInteger flag;
	private int timeOut;
	
	public void call(int what, int timeout){
		flag = new AtomicInteger(CALL_INIT);
		
		timeOut = timeout;
		new Msg(what, this){
			@Override
			public void onMsg(int what, Object obj) {
				CallTimeout cto = (CallTimeout)obj;
				cto.timeout();
			}
			
		}.post(timeOut);
		
		onCall();
	}

	private void timeout(){
		if (flag.compareAndSet(CALL_INIT, CALL_TIMEOUT)){
			onTimeout();
		}
	}
	
	public void setReturn(boolean bSuccess){
		// A `setReturn` made before any `call` finds `flag` null and is ignored.
		if (flag != null){
			if (flag.compareAndSet(CALL_INIT, bSuccess ? CALL_SUCCESS : CALL_FAILED)){
				onReturn(bSuccess);
			}
		}
	}
	
	public abstract void onCall();
	public abstract void onReturn(boolean success);
	public abstract void onTimeout();
}
