package com.lanveria.common;

/** The same message dialogs as com.lanveria.util.BaseDialog, under the name GodSDKHelper imports. */
public class BaseDialog extends com.lanveria.util.BaseDialog {
}
