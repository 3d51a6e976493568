package com.lanveria.godsdk.callback;

import java.util.Map;

/**
 * Result of a plugin's special method that answers later.
 */
public interface SpecialMethodListener {
    void onCallSuccess(CallbackStatus status, Map extra);

    void onCallFailed(CallbackStatus status, Map extra);
}
