/* Stand-in for Facebook Audience Network's AdError (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

public class AdError {

    /** What a load answers when the device is offline. */
    static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");

    private final int mErrorCode;
    private final String mErrorMessage;

    AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
