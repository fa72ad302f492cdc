/*
 * Stand-in for the Facebook SDK's FacebookCallback (stubs/: the SDK is not rebuilt).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
