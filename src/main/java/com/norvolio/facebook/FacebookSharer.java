/*
 * Publishes four kinds of Open Graph stories through ShareApi: level completed, test passed, medal
 * earned and opponent beaten. The outcome reaches native code through FacebookShareDelegate. Each
 * story has a public entry that checks for publish permission, then either shares at once or first
 * runs a publish login through AEFacebookAndroidSDK. A companion method ending in 1 builds the
 * story on the UI thread and posts it. The login listener reports failure as special userID
 * values, which loginFailed turns into delegate cancel or error callbacks.
 */
package com.norvolio.facebook;

import com.norvolio.util.LogUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookSharer
{
    private static String TAG = "com.norvolio.facebook.FacebookSharer";

    /** A publish login that ended in cancel or error ends the story as a share would. */
    private static boolean loginFailed(String userID)
    {
        // Failure arrives in the userID argument itself: only the exact strings "Cancle" and
        // "Error" count as failures. Any other value, null included, falls through to false and is
        // treated as a real user id.
        if ("Cancle".equals(userID))
            new FacebookShareDelegate().onCancel();
        else if ("Error".equals(userID))
            new FacebookShareDelegate().onError(new FacebookException("Publish login failed"));
        else
            return false;
        // Reached only after a failure has been forwarded to the delegate, which tells onLogin to
        // stop before sharing.
        return true;
    }

    public static void shareCompleteLevelStory(String strLevel, String strTitle, String strContent, String strImageUrl)
    {
        // Without publish permission, a publish login is started on the UI thread, and the story
        // is shared only from onLogin. A cancelled or failed login reaches native code as
        // FacebookShareDelegate's onShareCancel or onShareError.
        if(AEFacebookAndroidSDK.getInstance().isContainsPublishPermissions())
        {
            // ShareApi posts straight through the Graph API without showing a dialog, so publish
            // permission must already be held when this branch is taken.
            shareCompleteLevelStory1(strLevel, strTitle, strContent, strImageUrl);
        }
        else
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                    // The listener receives either a real user id and token, or one of the failure
                    // markers that loginFailed checks for.
                    AEFacebookAndroidSDK.getInstance().loginWithPublic(new AEFacebookAndroidSDK.OnLoginListener() {
                        @Override
                        public void onLogin(String userID, String token) {
                            if (loginFailed(userID))
                                return;
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The caller's arguments are captured by the anonymous classes
                                    // and passed on unchanged once login succeeds.
                                    shareCompleteLevelStory1(strLevel, strTitle, strContent, strImageUrl);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * This method posts its own work to the UI thread, so it may be called from any thread. It
     * reads the current token's user id, so the public entry calls it only with a token.
     */
    public static void shareCompleteLevelStory1(final String strLevel, final String strTitle, final String strContent, final String strImageUrl)
    {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                LogUtil.d(TAG, "share to facebook");

                // The object is built first because the action embeds it. Title, image and
                // description come straight from the caller. Only this story adds the level as an
                // extra namespaced property, and og:url ends with the current token's user id.
                ShareOpenGraphObject pLevelObject = new ShareOpenGraphObject.Builder()
                        .putString("og:type", "bubblematch:level")
                        .putString("og:title", strTitle)
                        .putString("og:image", strImageUrl)
                        .putString("og:url", "https://apps.facebook.com/bubblematch?utm_source=facebook&utm_campaign=share_level_" + AccessToken.getCurrentAccessToken().getUserId())
                        .putString("og:description", strContent)
                        .putString("bubblematch:level", strLevel)
                        .build();

                // The object is attached under the key "level". The preview property set on the
                // content below must name this same key so the SDK can find the object to preview.
                // fb:explicitly_shared marks the action as shared by the user's explicit choice.
                ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                        .setActionType("bubblematch:complete")
                        .putString("ref", "complete_level")
                        .putObject("level", pLevelObject)
                        .putBoolean("fb:explicitly_shared", true)
                        .build();

                ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName("level")
                        .setAction(action)
                        .build();

                // A new delegate is created for each share, and its callbacks carry the outcome
                // back to native code on the GL thread.
                ShareApi.share(content, new FacebookShareDelegate());
            }
        });
    }

    /**
     * Follows the same permission-or-login flow as shareCompleteLevelStory, for the test-passed
     * story.
     */
    public static void sharePassBlackbeardTestStory(String strTitle, String strContent, String strImageUrl)
    {
        if(AEFacebookAndroidSDK.getInstance().isContainsPublishPermissions())
        {
            sharePassBlackbeardTestStory1(strTitle, strContent, strImageUrl);
        }
        else
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                    AEFacebookAndroidSDK.getInstance().loginWithPublic(new AEFacebookAndroidSDK.OnLoginListener() {
                        @Override
                        public void onLogin(String userID, String token) {
                            // A failed publish login ends here; only a real user id goes on to the
                            // share.
                            if (loginFailed(userID))
                                return;
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sharePassBlackbeardTestStory1(strTitle, strContent, strImageUrl);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Like the level companion, this posts its work to the UI thread and reads the current token's
     * user id for og:url, so a token must be current.
     */
    public static void sharePassBlackbeardTestStory1(final String strTitle, final String strContent, final String strImageUrl)
    {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                LogUtil.d(TAG, "share to facebook");

                // Sets only the og: fields, with no extra property. The campaign text in og:url
                // differs from the other stories before the user id is appended.
                ShareOpenGraphObject pLevelObject = new ShareOpenGraphObject.Builder()
                        .putString("og:type", "bubblematch:test")
                        .putString("og:title", strTitle)
                        .putString("og:image", strImageUrl)
                        .putString("og:url", "https://apps.facebook.com/bubblematch?utm_source=facebook&utm_campaign=share_pass_blackbeard_test_" + AccessToken.getCurrentAccessToken().getUserId())
                        .putString("og:description", strContent)
                        .build();

                // Uses the same complete action type as the level story, but ref and the object
                // key differ. The key "test" is reused as the preview property, and the two must
                // stay identical.
                ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                        .setActionType("bubblematch:complete")
                        .putString("ref", "complete_blackbeard_test")
                        .putObject("test", pLevelObject)
                        .putBoolean("fb:explicitly_shared", true)
                        .build();

                ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName("test")
                        .setAction(action)
                        .build();

                // Posted without a dialog; the delegate reports success, cancel or error to native
                // code.
                ShareApi.share(content, new FacebookShareDelegate());
            }
        });
    }

    /**
     * Follows the same permission-or-login flow, for the medal story.
     */
    public static void shareGetMedalStory(String strName, String strContent, String strImageUrl)
    {
        if(AEFacebookAndroidSDK.getInstance().isContainsPublishPermissions())
        {
            shareGetMedalStory1(strName, strContent, strImageUrl);
        }
        else
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                    AEFacebookAndroidSDK.getInstance().loginWithPublic(new AEFacebookAndroidSDK.OnLoginListener() {
                        @Override
                        public void onLogin(String userID, String token) {
                            // On "Cancle" or "Error" no medal story is built; native code receives
                            // the cancel or error callback instead.
                            if (loginFailed(userID))
                                return;
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareGetMedalStory1(strName, strContent, strImageUrl);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts to the UI thread itself, so it may be called from any thread. It needs a current token
     * because og:url reads its user id.
     */
    public static void shareGetMedalStory1(final String strName, final String strContent, final String strImageUrl)
    {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                LogUtil.d(TAG, "share to facebook");

                // strName becomes the story title, while the image and description are passed
                // through as given.
                ShareOpenGraphObject pMedalObject = new ShareOpenGraphObject.Builder()
                        .putString("og:type", "bubblematch:medal")
                        .putString("og:title", strName)
                        .putString("og:image", strImageUrl)
                        .putString("og:url", "https://apps.facebook.com/bubblematch?utm_source=facebook&utm_campaign=share_medal_" + AccessToken.getCurrentAccessToken().getUserId())
                        .putString("og:description", strContent)
                        .build();

                // Uses a reward action rather than complete, with the object under "medal", the
                // same key named as the preview property below.
                ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                        .setActionType("bubblematch:reward")
                        .putString("ref", "medal")
                        .putObject("medal", pMedalObject)
                        .putBoolean("fb:explicitly_shared", true)
                        .build();

                ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName("medal")
                        .setAction(action)
                        .build();

                ShareApi.share(content, new FacebookShareDelegate());
            }
        });
    }

    /**
     * Follows the same permission-or-login flow, for the story of beating an opponent.
     */
    public static void shareWinInPkStory(String strNickName, String strContent, String strImageUrl)
    {
        if(AEFacebookAndroidSDK.getInstance().isContainsPublishPermissions())
        {
            shareWinInPkStory1(strNickName, strContent, strImageUrl);
        }
        else
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                    AEFacebookAndroidSDK.getInstance().loginWithPublic(new AEFacebookAndroidSDK.OnLoginListener() {
                        @Override
                        public void onLogin(String userID, String token) {
                            // Stops on a failed login before anything is queued on the UI thread.
                            if (loginFailed(userID))
                                return;
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareWinInPkStory1(strNickName, strContent, strImageUrl);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts its own work to the UI thread, and reads the current token's user id for og:url.
     */
    public static void shareWinInPkStory1(final String strNickName, final String strContent, final String strImageUrl)
    {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                LogUtil.d(TAG, "share to facebook");

                // The opponent's nickname is the story title; as in the other stories, og:url ends
                // with the sharing user's id.
                ShareOpenGraphObject pOpponentObject = new ShareOpenGraphObject.Builder()
                        .putString("og:type", "bubblematch:opponent")
                        .putString("og:title", strNickName)
                        .putString("og:image", strImageUrl)
                        .putString("og:url", "https://apps.facebook.com/bubblematch?utm_source=facebook&utm_campaign=share_pk_" + AccessToken.getCurrentAccessToken().getUserId())
                        .putString("og:description", strContent)
                        .build();

                // A beat action holding the object under "opponent". Renaming this key requires
                // the same change to setPreviewPropertyName below.
                ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                        .setActionType("bubblematch:beat")
                        .putString("ref", "pk")
                        .putObject("opponent", pOpponentObject)
                        .putBoolean("fb:explicitly_shared", true)
                        .build();

                ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName("opponent")
                        .setAction(action)
                        .build();

                // Shared directly with the current token; the result goes through a new delegate
                // to the native share callbacks.
                ShareApi.share(content, new FacebookShareDelegate());
            }
        });
    }
}
