package com.lanveria.godsdk.callback;

/**
 * Results of the push plugins' tag and alias calls, with the push plugin's name.
 */
public interface PushListener {
    void onSetTagsSuccess(CallbackStatus status, String result);

    void onSetTagsFailed(CallbackStatus status, String result);

    void onRemoveTagsSuccess(CallbackStatus status, String result);

    void onRemoveTagsFailed(CallbackStatus status, String result);

    void onAddAliasSuccess(CallbackStatus status, String result);

    void onAddAliasFailed(CallbackStatus status, String result);

    void onRemoveAliasSuccess(CallbackStatus status, String result);

    void onRemoveAliasFailed(CallbackStatus status, String result);
}
