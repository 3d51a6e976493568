/*
 * Callback that NoticePopUpWindow invokes whenever its popup is dismissed.
 */
package com.lanveria.lordland.dialog;

public interface NoticeDismissInterface {

	public void dismissEvent();
}
