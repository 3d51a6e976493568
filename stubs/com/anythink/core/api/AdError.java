// Stand-in for the AnyThink (TopOn) ad SDK's AdError: the code and text of why a request got no ad.
package com.anythink.core.api;

public class AdError {
    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + mCode + " ]desc:[ " + mDesc + " ]";
    }

    /** The SDK returns its error text here rather than printing it. */
    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
