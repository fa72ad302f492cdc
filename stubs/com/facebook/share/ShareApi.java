/*
 * Stand-in for the Facebook SDK's ShareApi (stubs/: the sharing service is not rebuilt).
 * A share is answered on the main looper: it is posted (logged under the tag "ShareApi" as
 * "share <content>") when the current token holds "publish_actions", else it fails.
 */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {

    private static final String TAG = "ShareApi";

    public static void share(final ShareContent content, final FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (token == null || !token.getPermissions().contains("publish_actions")) {
                    callback.onError(new FacebookException("Sharing needs the publish_actions permission"));
                    return;
                }
                Log.i(TAG, "share " + content);
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
