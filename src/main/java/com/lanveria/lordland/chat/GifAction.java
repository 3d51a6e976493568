package com.lanveria.lordland.chat;

/**
 * Single-method callback through which decode results are reported.
 */
public interface GifAction {
	/**
	 * 解码完成
	 * @param parseStatus
	 * @param frameIndex
	 */
    public void parseOk(boolean parseStatus,int frameIndex);
}
