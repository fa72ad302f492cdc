/*
 * Tests that drive the Facebook bridge as the game does. Sign-in answers are delivered with
 * receiveResult on the started LOGIN intent, and tokens are set directly on AccessToken. The tests
 * then read the results from getStrPropValue, the login-status JSON, AppEventsLogger and ShareApi
 * log lines, and the Lua bridge entries in lua(). Shares that take a Lua function id are expected
 * to report through retain, call and release entries for that id, and stories through the global
 * onShareSuccess or onShareError. Several cases check that a share lacking publish_actions first
 * starts a sign-in for it, and that the share then runs only once.
 */
package com.norvolio.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.norvolio.analytics.AnalyticsHelper;

import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** Jobs 12 and 18 to 22: app events, login, logout, shares, invites and stories. */
public class FacebookTest extends GameTestCase {

    /**
     * Global Lua calls about warning on an expired token: UNENABLE follows a new valid token and
     * ENABLE follows a logout.
     */
    private static final String ENABLE = "callLuaGlobalFunctionWithString setFacebookExpiredNotifyEnable ";
    private static final String UNENABLE = "callLuaGlobalFunctionWithString setFacebookExpiredNotifyUnenable ";

    /** The sign-in screen that was started answers with resultCode; the game is paused meanwhile. */
    private ShadowActivity.IntentForResult answerLogin(int resultCode, String userId, String token) {
        // Consumes the next recorded start-for-result, so each call answers the most recent
        // pending sign-in.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", login.intent.getAction());
        Intent data = new Intent().putExtra("user_id", userId).putExtra("access_token", token);
        // The game is paused while the result is delivered and resumed afterwards, as when the
        // sign-in screen covers it; idle then runs the callbacks the result posted.
        controller.pause();
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
        controller.resume();
        idle();
        return login;
    }

    /** A player already logged in with these permissions (Lua was told before the test looks). */
    private static void token(String... permissions) {
        // The token expires one hour (3600000 ms) from now.
        AccessToken.setCurrentAccessToken(new AccessToken("tok-9", "2002", Arrays.asList(permissions),
                new Date(System.currentTimeMillis() + 3600000)));
        idle();
        // Clears the log so entries caused by setting the token are not seen by the test's later
        // log checks.
        ShadowLog.clear();
    }

    private static String status() {
        final String[] status = new String[1];
        // status() returns whatever the listener stored before getLoginStatus returned, so the
        // listener must be called synchronously or the result is null.
        AEFacebookAndroidSDK.getInstance().getLoginStatus(new AEFacebookAndroidSDK.OnGetLoginStatusListener() {
            @Override
            public void onGetLoginStatus(String s) {
                status[0] = s;
            }
        });
        return status[0];
    }

    private static String events() {
        return String.valueOf(logs("AppEventsLogger"));
    }

    @Test
    public void pageAndPurchaseEventsCarryTheirParameters() {
        // A failure with no earlier checkout uses the defaults NoProduct and NoScene.
        AnalyticsHelper.onPurchaseFailure();
        AnalyticsHelper.onPageEnter("Map");
        AnalyticsHelper.onPageEnterWithReason("Shop", "NoGems");
        // An empty sub-reason is left out of the parameters, as the fourth expected entry shows.
        AnalyticsHelper.enterPurchasePageWithReason("Store", "NoLives", "");
        AnalyticsHelper.enterPurchasePageWithReason("Store", "NoLives", "Level5");
        // The product passed to the checkout is reused by the purchase success that follows.
        AnalyticsHelper.onInitCheckout("gems.32");
        AnalyticsHelper.onPurchaseSuccess();
        AnalyticsHelper.onOrderVerifyValid();
        AnalyticsHelper.onOrderVerifyRepeat();
        // Valid and Repeat mark the product as delivered; Error marks it as not delivered.
        AnalyticsHelper.onOrderVerifyError();
        // Expected parameters are listed in alphabetical key order.
        assertEquals(Arrays.asList(
                "ae_purchase_complete {Product_Name=NoProduct, Purchase_Result=Fail, Purchase_Scene=NoScene, Purchase_Type=GooglePlay}",
                "ae_page_enter {Page_Name=Map}",
                "ae_page_enter {Page_Name=Shop, Reason_Name=NoGems}",
                "ae_purchase_page_enter {Reason_Name=NoLives, Scene_Name=Store}",
                "ae_purchase_page_enter {Reason_Name=NoLives, Scene_Name=Store, Sub_Reason_Name=Level5}",
                "fb_mobile_initiated_checkout {Product_Name=gems.32, Purchase_Scene=NoScene, Purchase_Type=GooglePlay}",
                "ae_purchase_complete {Product_Name=gems.32, Purchase_Result=Success, Purchase_Scene=NoScene, Purchase_Type=GooglePlay}",
                "ae_order_verify {Delivery_Product=True, Purchase_Scene=NoScene, Purchase_Type=GooglePlay, Verify_Result=Valid}",
                "ae_order_verify {Delivery_Product=True, Purchase_Scene=NoScene, Purchase_Type=GooglePlay, Verify_Result=Repeat}",
                "ae_order_verify {Delivery_Product=False, Purchase_Scene=NoScene, Purchase_Type=GooglePlay, Verify_Result=Error}"),
                logs("AppEventsLogger"));
    }

    @Test
    public void loginSuccessGivesTokenIdStatusAndTheEvent() {
        AnalyticsHelper.onBtnFBLoginClicked("Home");
        AEFacebookAndroidSDK.loginFacebook();
        // Until the sign-in answers, the finished flag and the login check read False, and the
        // status is logout.
        assertEquals("False", AEFacebookAndroidSDK.getStrPropValue("IsFacebookAuthenticationFinished"));
        assertEquals("False", AEFacebookAndroidSDK.checkLoginFacebook());
        assertEquals("{\"status\":\"logout\"}", status());

        ShadowActivity.IntentForResult login = answerLogin(Activity.RESULT_OK, "1001", "tok-1");
        // A plain login asks only for email and public_profile.
        assertEquals(Arrays.asList("email", "public_profile"), login.intent.getStringArrayListExtra("permissions"));
        assertEquals("True", AEFacebookAndroidSDK.getStrPropValue("IsFacebookAuthenticationFinished"));
        assertEquals("tok-1", AEFacebookAndroidSDK.getStrPropValue("FacebookToken"));
        assertEquals("1001", AEFacebookAndroidSDK.getStrPropValue("FaceBookId"));
        assertEquals("True", AEFacebookAndroidSDK.checkLoginFacebook());
        assertTrue(AEFacebookAndroidSDK.isFacebookLogin());
        assertFalse(AEFacebookAndroidSDK.isAccessTokenExpired());
        assertEquals("{\"status\":\"connected\",\"authResponse\":{\"userID\":\"1001\",\"accessToken\":\"tok-1\"}}", status());
        assertTrue(events(), events().contains("ae_fb_login_complete {FBLogin_Page=Home, FBLogin_Result=Success}"));
        // Exactly one Lua call: the new valid token turns the expiry warning off.
        assertEquals(Collections.singletonList(UNENABLE), lua());
    }

    @Test
    public void aSecondLoginReadsUnfinishedUntilItAnswers() {
        AEFacebookAndroidSDK.loginFacebook();
        answerLogin(Activity.RESULT_CANCELED, null, null);
        AEFacebookAndroidSDK.loginFacebook();
        // A new login sets the finished flag back to False until its own answer arrives.
        assertEquals("False", AEFacebookAndroidSDK.getStrPropValue("IsFacebookAuthenticationFinished"));
        answerLogin(Activity.RESULT_OK, "1001", "tok-1");
        assertEquals("True", AEFacebookAndroidSDK.getStrPropValue("IsFacebookAuthenticationFinished"));
    }

    @Test
    public void loginCancelAndErrorShowTheErrorDialogAndLeaveNoToken() {
        AEFacebookAndroidSDK.loginFacebook();
        answerLogin(Activity.RESULT_CANCELED, null, null);
        assertEquals("True", AEFacebookAndroidSDK.getStrPropValue("IsFacebookAuthenticationFinished"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Facebook login failed. Please try again.", shadowOf(dialog).getMessage().toString());
        assertTrue(events(), events().contains("FBLogin_Result=Cancel"));

        AEFacebookAndroidSDK.loginFacebook();
        answerLogin(Activity.RESULT_FIRST_USER, null, null);
        // With no page recorded, the page reads NoPage; RESULT_FIRST_USER counts as Error.
        assertTrue(events(), events().contains("ae_fb_login_complete {FBLogin_Page=NoPage, FBLogin_Result=Error}"));
        // Each failed attempt shows its own dialog, two in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNull(AEFacebookAndroidSDK.getStrPropValue("FacebookToken"));
        assertNull(AEFacebookAndroidSDK.getFacebookId());
        assertEquals("False", AEFacebookAndroidSDK.checkLoginFacebook());
        assertFalse(AEFacebookAndroidSDK.isFacebookLogin());
        // No token or id is left, and Lua is told nothing.
        assertTrue(lua().isEmpty());
    }

    @Test
    public void tokenChangesTellLuaOnceEvenAfterTheGameResumedAgain() {
        // After an extra pause and resume, each token change must still reach Lua exactly once.
        controller.pause().resume();
        AccessToken.setCurrentAccessToken(new AccessToken("tok-9", "2002", Collections.singletonList("email"),
                new Date(System.currentTimeMillis() + 3600000)));
        idle();
        AEFacebookAndroidSDK.logoutFacebook();
        idle();
        // UNENABLE for the new token and ENABLE after logout, once each.
        assertEquals(Arrays.asList(UNENABLE, ENABLE), lua());
        assertTrue(AEFacebookAndroidSDK.isAccessTokenExpired());
    }

    @Test
    public void loginStatusAndChecksFollowTheTokenExpiry() {
        // The token expired one second ago: isFacebookLogin still reads true, but the status, the
        // login check and the expiry flag all treat the player as logged out.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "7", Collections.<String>emptyList(),
                new Date(System.currentTimeMillis() - 1000)));
        assertEquals("{\"status\":\"logout\"}", status());
        assertEquals("False", AEFacebookAndroidSDK.checkLoginFacebook());
        assertTrue(AEFacebookAndroidSDK.isAccessTokenExpired());
        assertTrue(AEFacebookAndroidSDK.isFacebookLogin());
    }

    @Test
    public void propertyNamesMatchBySuffixOnly() {
        token("email");
        // Names match by suffix and case: "Game.Player.FaceBookId" matches, while "FacebookId"
        // (lowercase b) and "FaceBookIdX" do not, and they read "".
        assertEquals("2002", AEFacebookAndroidSDK.getStrPropValue("Game.Player.FaceBookId"));
        assertEquals("", AEFacebookAndroidSDK.getStrPropValue("FacebookId"));
        assertEquals("", AEFacebookAndroidSDK.getStrPropValue("FaceBookIdX"));
        // The upload flag reads "False" when no upload has happened.
        assertEquals("False", AEFacebookAndroidSDK.getStrPropValue("UploadSuccessful"));
    }

    @Test
    public void aPublishSignInSharesOnceForLuaAndForAStory() {
        // Sharing with no token starts a publish_actions sign-in; the share runs after the sign-in
        // answers.
        AEFacebookAndroidSDK.facebookShare("12", "Level 12", "I passed it!", 31);
        ShadowActivity.IntentForResult login = answerLogin(Activity.RESULT_OK, "1001", "tok-1");
        assertEquals(Collections.singletonList("publish_actions"), login.intent.getStringArrayListExtra("permissions"));

        assertEquals(1, logs("ShareApi").size());
        String shared = logs("ShareApi").get(0);
        assertTrue(shared, shared.contains("contentUrl=https://apps.facebook.com/bubblematch?utm_source=share_level"));
        assertTrue(shared, shared.contains("imageUrl=https://images.example/bubblejourney/share/level_12_en.jpg"));
        // Function 31 is retained before the sign-in, then called with success and released;
        // UNENABLE from the new token comes in between.
        assertEquals(Arrays.asList("retainLuaFunction 31", UNENABLE, "callLuaFunctionWithString 31 success",
                "releaseLuaFunction 31"), lua());

        AEFacebookAndroidSDK.logoutFacebook();
        idle();
        // Logging out and clearing the log means the story starts with no token and only its own
        // entries count.
        ShadowLog.clear();
        FacebookSharer.shareWinInPkStory("Rival", "Won", "https://img.example/p.png");
        answerLogin(Activity.RESULT_OK, "1001", "tok-2");
        // The story's sign-in is followed by one global success call.
        assertEquals(Arrays.asList(UNENABLE, "callLuaGlobalFunctionWithString onShareSuccess {\"Result\":true}"), lua());
    }

    @Test
    public void aReadOnlyTokenSignsInToPublishBeforeTheEndlessShare() {
        token("email");
        AEFacebookAndroidSDK.facebookShare("endless", "Endless", "Score 900", 32);
        ShadowActivity.IntentForResult login = answerLogin(Activity.RESULT_OK, "2002", "tok-2");
        // A token holding only email lacks publish_actions, so a sign-in for it is requested
        // before the share.
        assertEquals(Collections.singletonList("publish_actions"), login.intent.getStringArrayListExtra("permissions"));
        // The mode name is not a level number, so the campaign source is share_endless.
        assertTrue(String.valueOf(logs("ShareApi")).contains("utm_source=share_endless"));
        assertEquals(Arrays.asList("retainLuaFunction 32", "callLuaFunctionWithString 32 success", "releaseLuaFunction 32"), lua());
    }

    @Test
    public void aCancelledOrFailedPublishSignInEndsTheShareOrStory() {
        AEFacebookAndroidSDK.facebookShare("12", "Level 12", "I passed it!", 33);
        answerLogin(Activity.RESULT_CANCELED, null, null);
        // After a cancel, no further sign-in is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The cancel result goes to function 33 with "cancel", followed by its release.
        assertEquals(Arrays.asList("callLuaFunctionWithString 33 cancel", "releaseLuaFunction 33"), lua());

        ShadowLog.clear();
        FacebookSharer.shareGetMedalStory("Gold", "A medal", "https://img.example/m.png");
        answerLogin(Activity.RESULT_FIRST_USER, null, null);
        assertEquals(Collections.singletonList("callLuaGlobalFunctionWithString onShareError {\"Result\":false}"), lua());
        // A failed sign-in for a story reports onShareError and shares nothing.
        assertTrue(logs("ShareApi").isEmpty());
    }

    @Test
    public void aLaterTokenChangeSharesNoMore() {
        AEFacebookAndroidSDK.facebookShare("12", "Level 12", "I passed it!", 34);
        answerLogin(Activity.RESULT_OK, "1001", "tok-1");
        ShadowLog.clear();
        // A token change after the share has finished must not run the share again.
        AccessToken.setCurrentAccessToken(new AccessToken("tok-3", "1001", Collections.singletonList("publish_actions"),
                new Date(System.currentTimeMillis() + 3600000)));
        idle();
        assertTrue(logs("ShareApi").isEmpty());
        assertTrue(lua().isEmpty());
    }

    @Test
    public void xmasTreePhotoIsSharedAndAMissingFileIsAnError() throws Exception {
        token("publish_actions");
        AEFacebookAndroidSDK.facebookShareXmasTree("My tree", "/no/such/tree.png", 41);
        idle();
        // A missing image file makes the callback report "error", followed by the release.
        assertEquals(Arrays.asList("retainLuaFunction 41", "callLuaFunctionWithString 41 error", "releaseLuaFunction 41"), lua());

        File tree = new File(activity.getCacheDir(), "tree.png");
        FileOutputStream out = new FileOutputStream(tree);
        // Writes a real 8x8 PNG to the cache directory so the second share finds a readable file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AEFacebookAndroidSDK.facebookShareXmasTree("My tree", tree.getPath(), 42);
        idle();
        assertTrue(lua().contains("callLuaFunctionWithString 42 success"));
        assertTrue(String.valueOf(logs("ShareApi")).contains("caption=My tree"));
    }

    /**
     * The method is private, so it is called by reflection with a page name, a Lua function id and
     * the request message.
     */
    private void invite(int functionId) throws Exception {
        Method invite = AEFacebookAndroidSDK.class.getDeclaredMethod("inviteFriendsInGameNoDialog",
                String.class, int.class, String.class);
        invite.setAccessible(true);
        invite.invoke(null, "map", functionId, "Play with me!");
    }

    @Test
    public void inviteOpensTheGameRequestAndTellsLuaItsOutcome() throws Exception {
        invite(51);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Play with me!", request.intent.getStringExtra("message"));
        assertEquals("Invite friends", request.intent.getStringExtra("title"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("request", "req-1").putExtra("to", new String[] {"u2", "u3"}));
        idle();

        invite(52);
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled request returns no data at all.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Arrays.asList("retainLuaFunction 51", "callLuaFunctionWithString 51 success", "releaseLuaFunction 51",
                "retainLuaFunction 52", "callLuaFunctionWithString 52 cancel", "releaseLuaFunction 52"), lua());
    }

    @Test
    public void storiesReachTheNativeSideWithTheirResult() {
        // With publish_actions already granted, each story shares directly with no sign-in.
        token("publish_actions");
        FacebookSharer.shareCompleteLevelStory("12", "Level 12", "Done", "https://img.example/12.png");
        FacebookSharer.sharePassBlackbeardTestStory("Blackbeard", "Passed", "https://img.example/b.png");
        FacebookSharer.shareGetMedalStory("Gold", "A medal", "https://img.example/m.png");
        FacebookSharer.shareWinInPkStory("Rival", "Won", "https://img.example/p.png");
        idle();
        String shared = String.valueOf(logs("ShareApi"));
        // Campaign names end with the token's user id 2002.
        assertTrue(shared, shared.contains("utm_campaign=share_level_2002") && shared.contains("actionType=bubblematch:complete"));
        assertTrue(shared, shared.contains("utm_campaign=share_pass_blackbeard_test_2002"));
        assertTrue(shared, shared.contains("actionType=bubblematch:reward") && shared.contains("share_medal_2002"));
        assertTrue(shared, shared.contains("actionType=bubblematch:beat") && shared.contains("share_pk_2002"));
        // One global success call per story, four in all.
        assertEquals(Collections.nCopies(4, "callLuaGlobalFunctionWithString onShareSuccess {\"Result\":true}"), lua());
    }
}
