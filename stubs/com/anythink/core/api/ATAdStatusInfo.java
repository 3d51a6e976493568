// Stand-in for the AnyThink (TopOn) ad SDK's ATAdStatusInfo: whether a placement's load is under way.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean mLoading;

    public ATAdStatusInfo(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
