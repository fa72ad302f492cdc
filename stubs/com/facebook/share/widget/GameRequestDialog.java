/*
 * Stand-in for the Facebook SDK's GameRequestDialog (stubs/: the sharing service is not rebuilt).
 * show() starts the request screen for result (action "com.facebook.GAME_REQUEST", string extras
 * "message" and "title", request code 64213). The result, handed to the registered
 * CallbackManager, decides: RESULT_OK with the string extra "request" (its id) and the String[]
 * extra "to" (recipients, may be absent): success; RESULT_CANCELED: cancel; anything else: error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameRequestDialog {

    private static final int REQUEST_CODE = 64213;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String requestId = data == null ? null : data.getStringExtra("request");
                if (resultCode == Activity.RESULT_OK && requestId != null) {
                    String[] to = data.getStringArrayExtra("to");
                    callback.onSuccess(new Result(requestId,
                            to == null ? Collections.<String>emptyList() : Arrays.asList(to)));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Game request failed: result " + resultCode));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST")
                .putExtra("message", content.getMessage())
                .putExtra("title", content.getTitle()), REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        private Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
