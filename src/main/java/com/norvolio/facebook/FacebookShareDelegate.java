/*
 * Receives the result of a Facebook share and passes it to native game code. Each of the three
 * callbacks logs the outcome, then queues work on the Cocos2d-x GL thread. That work builds a JSON
 * object with a boolean Result and hands its text to the matching native method. Cancel and error
 * both send Result false, so the native side can tell them apart only by which method is called.
 */
package com.norvolio.facebook;

import com.norvolio.util.LogUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareDelegate implements FacebookCallback<Sharer.Result>
{
    private static String TAG = "com.norvolio.facebook.FacebookShareDelegate";

    @Override
    public void onSuccess(Sharer.Result result)
    {
        LogUtil.d(TAG, "Share Success!");

        // Assumes the current Cocos2d-x context is a Cocos2dxActivity. runOnGLThread moves the
        // native call onto the thread that runs the game's native code.
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                JSONObject pResultData = new JSONObject();
                try
                {
                    pResultData.put("Result", true);
                }
                catch (JSONException e)
                {
                    // If put fails, the empty object "{}" is still passed on, so native code is
                    // notified either way.
                    LogUtil.e(TAG, "Build Share Result Eror", e);
                }

                FacebookShareDelegate.onShareSuccess(pResultData.toString());
            }
        });
    }

    @Override
    public void onCancel()
    {
        LogUtil.d(TAG, "Share Cancel!");

        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                JSONObject pResultData = new JSONObject();
                try
                {
                    pResultData.put("Result", false);
                }
                catch (JSONException e)
                {
                    LogUtil.e(TAG, "Build Share Result Eror", e);
                }

                FacebookShareDelegate.onShareCancel(pResultData.toString());
            }
        });
    }

    @Override
    public void onError(FacebookException e)
    {
        LogUtil.e(TAG, "Share error!", e);

        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                JSONObject pResultData = new JSONObject();
                try
                {
                    pResultData.put("Result", false);
                }
                catch (JSONException e)
                {
                    LogUtil.e(TAG, "Build Share Result Eror", e);
                }

                FacebookShareDelegate.onShareError(pResultData.toString());
            }
        });
    }

    /**
     * Implemented in native code through JNI. Each method receives a JSON string such as
     * {"Result":true}.
     */
    public native static void onShareSuccess(String resultData);
    public native static void onShareCancel(String resultData);
    public native static void onShareError(String resultData);
}
