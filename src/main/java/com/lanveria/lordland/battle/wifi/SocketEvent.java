/*
 * Callback that SocketBase.onConnect invokes once the connection and both threads are up.
 */
package com.lanveria.lordland.battle.wifi;

/**
 * 设置回调
 */
public interface SocketEvent {

    public void onConnect();

}
