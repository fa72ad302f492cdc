/*
 * Robolectric tests that drive the AdMob, Audience Network, Unity and Vungle helpers as the Lua
 * side would. After each call, idle() runs before any state is read. The tests then check the
 * helpers' loaded and shown flags, the views added to the activity's content frame, and the
 * ordered native-bridge entries returned by lua(). luaAtStart holds the entries recorded while the
 * activity started. A lost connection is simulated by clearing the active NetworkInfo, and the
 * shared helpers offline() and onScreen() are used across the tests.
 */
package com.norvolio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.norvolio.ads.admob.AdmobAdsHelper;
import com.norvolio.ads.admob.AdmobAdsManager;
import com.norvolio.ads.facebook.FacebookAdsHelper;
import com.norvolio.ads.facebook.FacebookBannerAdView;
import com.norvolio.ads.facebook.FacebookNativeAdView;
import com.norvolio.ads.facebook.FacebookNativeFullAdView;
import com.norvolio.ads.unity.UnityAdsHelper;
import com.norvolio.ads.vungle.VungleAdsHelper;
import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.util.ViewUtil;

import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 23 to 25: AdMob, Audience Network, Unity and Vungle through the project's helpers. */
public class AdsTest extends GameTestCase {

    /**
     * Prefix of every bridge entry for a global Lua call; each entry then has the event name, a
     * space and the ad key, which is empty for Audience Network events.
     */
    private static final String TO_NATIVE = "callLuaGlobalFunctionWithString ";

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo the connectivity manager reports no network, and the tests
        // expect any ad load run after this to report a failure.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Returns the first direct child of the content frame that is an instance of the given type;
     * nested views are not searched.
     */
    private <T extends View> T onScreen(Class<T> type) {
        ViewGroup screen = activity.getContentView();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (type.isInstance(screen.getChildAt(i))) {
                return type.cast(screen.getChildAt(i));
            }
        }
        // The test fails with the type's simple name as the message when no child of that type is
        // on screen.
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void admobBannerAndInterstitialLoadShowAndReportToTheNativeSide() {
        // The banner for Ad_Banner already loaded during activity start-up, so its first success
        // entry is in luaAtStart, not in lua().
        assertTrue(luaAtStart.contains(TO_NATIVE + "onAdmobBannerAdLoadSuccess Ad_Banner"));
        // Giving the banner a different unit id is expected to load it again; that second success
        // is the first entry checked in lua() below.
        AdmobAdsHelper.setAdUnitID("Ad_Banner", "banner-2");
        idle();
        AdmobAdsHelper.showBannerAd("Ad_Banner");
        idle();
        assertTrue(AdmobAdsHelper.isBannerAdShow("Ad_Banner"));
        AdmobAdsHelper.hideBannerAd("Ad_Banner");
        idle();
        assertFalse(AdmobAdsHelper.isBannerAdShow("Ad_Banner"));
        // Density is truncated to int before multiplying: at density 1.5 the expected height is 50
        // * 1 = 50, not 75.
        assertEquals(50 * (int) activity.getResources().getDisplayMetrics().density, AdmobAdsHelper.getBannerHeight("Ad_Banner"));

        AdmobAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        assertTrue(AdmobAdsHelper.isInterstitialAdLoaded("Ad_Full"));
        AdmobAdsHelper.showInterstitialAd("Ad_Full");
        idle();
        // Exact order: the reload for the new unit id, then the interstitial's load, then its
        // close after showing.
        assertEquals(Arrays.asList(TO_NATIVE + "onAdmobBannerAdLoadSuccess Ad_Banner",
                TO_NATIVE + "onAdmobInterstitialAdLoadSuccess Ad_Full",
                TO_NATIVE + "onAdmobInterstitialAdClosed Ad_Full"), lua());

        offline();
        AdmobAdsHelper.loadBannerAd("Ad_Banner");
        AdmobAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        // containsAll is used, so both failures must be reported but their order is not checked.
        assertTrue(lua().containsAll(Arrays.asList(TO_NATIVE + "onAdmobBannerAdLoadFail Ad_Banner",
                TO_NATIVE + "onAdmobInterstitialAdLoadFail Ad_Full")));
        // The interstitial was consumed when shown earlier, and the offline load leaves it reading
        // not loaded.
        assertFalse(AdmobAdsHelper.isInterstitialAdLoaded("Ad_Full"));
    }

    @Test
    public void admobShownInterstitialReadsNotLoadedUntilTheNextLoad() {
        AdmobAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        AdmobAdsHelper.showInterstitialAd("Ad_Full");
        idle();
        // Showing consumes the interstitial; only the next completed load sets it as loaded again.
        assertFalse(AdmobAdsHelper.isInterstitialAdLoaded("Ad_Full"));
        AdmobAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        assertTrue(AdmobAdsHelper.isInterstitialAdLoaded("Ad_Full"));
    }

    @Test
    public void admobNativeAdIsClampedToItsMinimumSizeShownAndHidden() {
        // The minimum native-ad height is 250 dp converted to pixels.
        assertEquals(ViewUtil.convertDpToPix(250), AdmobAdsHelper.getNativeAdMinHeight());
        // The requested size is below the minimum. The load is asynchronous, so the ad reads not
        // loaded until idle has run.
        AdmobAdsHelper.setNativeAdSize("Ad_Daily_Reward", 200, 100, 1080, 1920);
        AdmobAdsHelper.loadNativeAd("Ad_Daily_Reward");
        assertFalse(AdmobAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));
        idle();
        assertTrue(AdmobAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));

        AdmobAdsHelper.showNativeAd("Ad_Daily_Reward", 10, 0, 300, 100);
        idle();
        NativeExpressAdView ad = onScreen(NativeExpressAdView.class);
        assertEquals(View.VISIBLE, ad.getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // The horizontal position keeps the requested x of 10.
        assertEquals(10, lp.leftMargin);
        // The ad is placed at the bottom of the screen at its clamped height, not at the requested
        // y of 0. For example, at density 1 on a 1920-pixel-high screen the top margin is 1920 -
        // 250 = 1670.
        assertEquals(ViewUtil.getScreenHeight() - ViewUtil.convertDpToPix(250), lp.topMargin);

        AdmobAdsHelper.hideNativeAd("Ad_Daily_Reward");
        idle();
        // The same view object stays attached; hiding only sets it to GONE.
        assertEquals(View.GONE, ad.getVisibility());
        // Hiding also drops the loaded state, so showing again needs a new load.
        assertFalse(AdmobAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));
    }

    @Test
    public void admobNativeAdIsSizedOnceAndKeepsItsAdWhenItsUnitComesAgain() {
        AdmobAdsHelper.setNativeAdSize("Ad_Daily_Reward", 600, 500, 1080, 1920);
        AdmobAdsHelper.setAdUnitID("Ad_Daily_Reward", "daily-2");
        // The size is set again for the same key after the unit change; the test's name expects
        // the ad to be sized only once.
        AdmobAdsHelper.setNativeAdSize("Ad_Daily_Reward", 600, 500, 1080, 1920);
        AdmobAdsHelper.loadNativeAd("Ad_Daily_Reward");
        idle();
        assertTrue(AdmobAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));
        // new String gives an equal but distinct object, so the helper must compare unit ids by
        // value; setting the same id again must keep the loaded ad.
        AdmobAdsHelper.setAdUnitID("Ad_Daily_Reward", new String("daily-2"));
        idle();
        assertTrue(AdmobAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));
        // The expected log is checked for this manager message, which must not appear anywhere in
        // the sequence.
        assertFalse(logs(AdmobAdsManager.class.getName()).contains("The Video Ads is not available!"));
    }

    @Test
    public void audienceNetworkBannerAndInterstitialLoadShowAndClose() {
        // Audience Network events have an empty key, hence the trailing space in the expected
        // entry.
        assertTrue(luaAtStart.contains(TO_NATIVE + "onFacebookBannerAdLoadSuccess "));
        FacebookAdsHelper.showBannerAd("Ad_Banner");
        // Show and hide called back to back with no idle between them must not throw.
        FacebookAdsHelper.hideBannerAd("Ad_Banner");
        FacebookAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        assertTrue(FacebookAdsHelper.isInterstitialAdLoaded("Ad_Full"));
        FacebookAdsHelper.showInterstitialAd("Ad_Full");
        idle();
        assertFalse(FacebookAdsHelper.isInterstitialAdLoaded("Ad_Full"));
        // The last bridge entry after the show is the close event.
        assertEquals(TO_NATIVE + "onFacebookInterstitialAdClosed ", lua().get(lua().size() - 1));
    }

    @Test
    public void audienceNetworkInterstitialLoadReachesTheNativeSide() {
        FacebookAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        assertEquals(Collections.singletonList(TO_NATIVE + "onFacebookInterstitialAdLoadSuccess "), lua());
    }

    @Test
    public void audienceNetworkBannerLoadsTheUnitIdSetLater() throws Exception {
        // The game calls from its GL thread, not from the thread that built the banner's views.
        final Throwable[] failure = new Throwable[1];
        // The calls run on a thread of their own. Any Throwable is stored in failure[0] and
        // asserted null after join, because an exception on that thread would not otherwise fail
        // the test.
        Thread game = new Thread(() -> {
            try {
                FacebookAdsHelper.setAdUnitID("Ad_Banner", "1180000001_2200000001");
                FacebookAdsHelper.loadBannerAd("Ad_Banner");
                FacebookAdsHelper.showBannerAd("Ad_Banner");
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        game.start();
        game.join();
        assertEquals(null, failure[0]);
        // idle runs the view work the calls posted, so the banner is on screen before it is
        // inspected.
        idle();
        ViewGroup banner = (ViewGroup) onScreen(FacebookBannerAdView.class).getChildAt(0);
        // The banner's text names the unit id set at 432, which shows that the id set after
        // construction is the one loaded.
        assertEquals("Audience Network banner 1180000001_2200000001",
                ((TextView) banner.getChildAt(0)).getText().toString());
        // Exactly one success entry is expected for the whole set, load and show sequence.
        assertEquals(Collections.singletonList(TO_NATIVE + "onFacebookBannerAdLoadSuccess "), lua());
    }

    @Test
    public void audienceNetworkBannerReadsShownWhileItShows() {
        FacebookAdsHelper.showBannerAd("Ad_Banner");
        idle();
        assertTrue(FacebookAdsHelper.isBannerAdShow("Ad_Banner"));
        FacebookAdsHelper.hideBannerAd("Ad_Banner");
        idle();
        assertFalse(FacebookAdsHelper.isBannerAdShow("Ad_Banner"));
    }

    @Test
    public void audienceNetworkInterstitialReadsShowingUntilDismissed() {
        FacebookAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        FacebookAdsHelper.showInterstitialAd("Ad_Full");
        // Read before idle: the interstitial counts as showing as soon as show is called, and
        // after idle the dismissal has run.
        assertTrue(FacebookAdsHelper.isInterstitialAdShowing("Ad_Full"));
        idle();
        assertFalse(FacebookAdsHelper.isInterstitialAdShowing("Ad_Full"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void audienceNetworkBannerHeightIs50DpInPixels() {
        // xxhdpi has density 3, so 50 dp gives 50 * 3 = 150 pixels.
        assertEquals(150, FacebookAdsHelper.getBannerHeight("Ad_Banner"));
    }

    @Test
    public void audienceNetworkNetworkErrorLetsALaterLoadTryAgain() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected NetworkInfo so it can be restored for the second round.
        NetworkInfo online = cm.getActiveNetworkInfo();
        FacebookAdsHelper.loadBannerAd("Ad_Banner");
        FacebookAdsHelper.loadInterstitialAd("Ad_Full");
        // The connection is cleared after the load calls but before idle, so the queued loads run
        // offline and both report failure.
        offline();
        idle();
        assertEquals(Arrays.asList(TO_NATIVE + "onFacebookBannerAdLoadFail ",
                TO_NATIVE + "onFacebookInterstitialAdLoadFail "), lua());

        shadowOf(cm).setActiveNetworkInfo(online);
        FacebookAdsHelper.loadBannerAd("Ad_Banner");
        FacebookAdsHelper.loadInterstitialAd("Ad_Full");
        idle();
        assertTrue(FacebookAdsHelper.isInterstitialAdLoaded("Ad_Full"));
        // subList(2, 4) skips the two failure entries from the first round; the reloads after
        // reconnecting must succeed.
        assertEquals(Arrays.asList(TO_NATIVE + "onFacebookBannerAdLoadSuccess ",
                TO_NATIVE + "onFacebookInterstitialAdLoadSuccess "), lua().subList(2, 4));
    }

    @Test
    public void audienceNetworkNativeAdShowsItsTextsInTheLayout() {
        FacebookAdsHelper.loadNativeAd("Ad_Daily_Reward");
        // Loading is asynchronous; the native ad reads loaded only after idle.
        assertFalse(FacebookAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));
        idle();
        assertTrue(FacebookAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));

        FacebookAdsHelper.showNativeAd("Ad_Daily_Reward", 20, 100, 600, 300, 1080, 1920);
        idle();
        FacebookNativeAdView view = onScreen(FacebookNativeAdView.class);
        assertTrue(FacebookAdsHelper.isNativeAdShown("Ad_Daily_Reward"));
        // The expected top margin of 1520 equals 1920 - 100 - 300 for the given screen height, y
        // and height.
        assertEquals(1520, ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin);
        // The headline and the call-to-action text are expected to name the placement id.
        assertEquals("Ad headline for YOUR_FACEBOOK_NATIVE_PLACEMENT_ID",
                ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        Button action = view.findViewById(R.id.native_ad_call_to_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertTrue(action.getText().toString().endsWith("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID"));

        FacebookAdsHelper.hideNativeAd("Ad_Daily_Reward");
        idle();
        assertFalse(FacebookAdsHelper.isNativeAdShown("Ad_Daily_Reward"));
        // Hiding clears both the shown and the loaded flags.
        assertFalse(FacebookAdsHelper.isNativeAdLoaded("Ad_Daily_Reward"));

        // A full-screen native view built directly, outside the helper, loads its own ad once
        // startNewAd is called.
        FacebookNativeFullAdView full = new FacebookNativeFullAdView(activity, "full-1");
        full.startNewAd();
        idle();
        assertTrue(full.isNativeAdLoaded());
    }

    @Test
    public void unityVideoWatchedToTheEndReachesTheNativeSide() {
        // The Unity video is expected to be loaded without any load call, unlike Vungle below.
        assertTrue(UnityAdsHelper.isVideoAdsLoaded("Ad_Lottery"));
        UnityAdsHelper.showVideoAds("Ad_Lottery");
        idle();
        // After a full view, the only bridge entry is the close event for the key.
        assertEquals(Collections.singletonList(TO_NATIVE + "onVideoAdClosed Ad_Lottery"), lua());
    }

    @Test
    public void vungleVideoLoadsPlaysAndReachesTheNativeSide() {
        assertFalse(VungleAdsHelper.isVideoAdsLoaded("Ad_Lottery"));
        // Vungle needs an explicit load before the video reads as loaded.
        VungleAdsHelper.loadVideoAd("Ad_Lottery");
        idle();
        assertTrue(VungleAdsHelper.isVideoAdsLoaded("Ad_Lottery"));
        VungleAdsHelper.showVideoAds("Ad_Lottery");
        idle();
        assertEquals(Collections.singletonList(TO_NATIVE + "onVideoAdClosed Ad_Lottery"), lua());
        // Playing the video consumes it, so it reads not loaded again until the next load.
        assertFalse(VungleAdsHelper.isVideoAdsLoaded("Ad_Lottery"));
    }
}
