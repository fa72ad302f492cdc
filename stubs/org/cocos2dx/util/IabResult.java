/*
 * Stand-in for the Google Play in-app billing helper's IabResult (stubs/: billing services are not
 * rebuilt). A response code (0 is success) and a message.
 */
package org.cocos2dx.util;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
