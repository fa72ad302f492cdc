/*
 * Tests that send an install-referrer broadcast and launch intents into the running game, then
 * read the cached values back through the install and launch caches, AnalyticsHelper and GAHelper.
 * Sent Google Analytics hits are taken from log lines under the GA tag. The tests expect
 * AnalyticsHelper to report launch-link values until an install referrer is cached and install
 * values from then on. The activity counter kept by ApplicationGA is read directly from shared
 * preferences.
 */
package com.norvolio.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvolio.ga.ApplicationGA;
import com.norvolio.ga.GAHelper;
import com.norvolio.ga.InstallReceiver;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 10, 11 and 13: install referrer, launch link and Google Analytics. */
public class AnalyticsTest extends GameTestCase {

    private static final String GA = "GoogleAnalytics";

    /**
     * Only log lines that begin with "dispatch " count as hits that were sent.
     */
    private static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (String line : logs(GA)) {
            if (line.startsWith("dispatch ")) {
                hits.add(line);
            }
        }
        return hits;
    }

    private void installReferrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        // The broadcast is limited to this package so only the game's own receiver gets it; idle
        // lets the receiver run before anything is read.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("referrer", referrer);
        activity.sendBroadcast(intent);
        idle();
    }

    @Test
    public void installReferrerIsCachedStoredForGaAndForwarded() {
        // The referrer arrives percent-encoded (%3D is '=', %26 is '&'); the raw cached referrer
        // keeps the encoding while the split values are decoded.
        String referrer = "utm_source%3Dgoogle%26utm_medium%3Dcpc%26utm_campaign%3Dspring%26gclid%3Dg-1";
        installReferrer(referrer);

        assertEquals(referrer, AppInstallAnalytics.getInstallReferrer(activity));
        assertEquals("google", AppInstallAnalytics.getUTMSource(activity));
        assertEquals("cpc", AppInstallAnalytics.getUTMMedium(activity));
        assertEquals("g-1", AppInstallAnalytics.getGCLID(activity));
        // The referrer has no anid, so that value reads as "".
        assertEquals("", AppInstallAnalytics.getANID(activity));
        assertEquals("google", GAHelper.getChannelId());
        assertEquals("google", GAHelper.getUTMSource());
        assertEquals("spring", GAHelper.getUTMCampaign());
        assertTrue(String.valueOf(logs(GA)), String.valueOf(logs(GA)).contains(referrer));
    }

    @Test
    public void badReferrerStoresNothingButStillReachesGa() {
        // A pair with no '=' makes the referrer unparseable: nothing is cached, yet GA still logs
        // the raw text.
        installReferrer("utm_source%3Dgoogle%26broken");

        assertEquals("", AppInstallAnalytics.getInstallReferrer(activity));
        assertEquals("", AppInstallAnalytics.getUTMSource(activity));
        assertEquals("", GAHelper.getUTMSource());
        assertTrue(String.valueOf(logs(GA)).contains("broken"));
    }

    @Test
    public void referrerParsingSplitsAtTheFirstEqualsAndKeepsTheLastDuplicate() throws Throwable {
        // Decoded, this is a=b=c&x=1&x=2&s=hello%20world. The value keeps everything after the
        // first '=', the later x overwrites the earlier one, and the doubly encoded space ends as
        // ' '.
        Map<String, String> map = new InstallReceiver().parserReferrer("a%3Db%3Dc%26x%3D1%26x%3D2%26s%3Dhello%2520world");
        assertEquals("b=c", map.get("a"));
        assertEquals("2", map.get("x"));
        assertEquals("hello world", map.get("s"));
        // Empty and null referrers both give an empty map.
        assertTrue(new InstallReceiver().parserReferrer("").isEmpty());
        assertTrue(AppInstallAnalytics.getInstance().parserReferrer(null).isEmpty());
    }

    @Test
    public void launchLinkCountsUntilAnInstallReferrerIsCached() {
        String link = "bubblejourney://open?utm_source=fb&utm_campaign=xmas&anid=a-1&gclid=g-2";
        // Starting the activity with a VIEW intent makes onAppLaunch cache the link and its query
        // values.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertEquals(link, AnalyticsHelper.getAppLink());
        assertEquals("fb", AnalyticsHelper.getUTMSource());
        assertEquals("xmas", AnalyticsHelper.getUTMCampaign());
        // The link has no utm_medium, so it is stored as "".
        assertEquals("", AnalyticsHelper.getUTMMedium());
        assertEquals("a-1", AnalyticsHelper.getANID());
        assertEquals("g-2", AnalyticsHelper.getGCLID());

        installReferrer("utm_source%3Dads%26utm_term%3Dbubble");
        // With a referrer cached, every getter switches to install values, even the ones the
        // referrer lacks: the campaign and gclid then read "".
        assertEquals("utm_source%3Dads%26utm_term%3Dbubble", AnalyticsHelper.getAppLink());
        assertEquals("ads", AnalyticsHelper.getUTMSource());
        assertEquals("bubble", AnalyticsHelper.getUTMTerm());
        assertEquals("", AnalyticsHelper.getUTMCampaign());
        assertEquals("", AnalyticsHelper.getGCLID());
    }

    @Test
    public void unreadableLaunchLinkClearsTheEarlierLinksValues() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("bubblejourney://open?utm_source=fb&gclid=g-2")));
        // This link has no "//" after the scheme, so it is opaque and isHierarchical is false. The
        // link itself is saved, but every parameter is stored as "".
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("bubblejourney:level31?utm_source=qr")));

        assertEquals("bubblejourney:level31?utm_source=qr", AnalyticsHelper.getAppLink());
        assertEquals("", AnalyticsHelper.getUTMSource());
        assertEquals("", AnalyticsHelper.getGCLID());
    }

    @Test
    public void launchWithoutLinkStoresNothing() {
        // With no link stored, the getters read "" rather than null.
        assertEquals("", AppLaunchAnalytics.getLaunchDeepLink(activity));
        assertEquals("", AnalyticsHelper.getAppLink());
        assertEquals("", AnalyticsHelper.getUTMContent());
    }

    @Test
    public void userLoginSendsOneGaHitWithTheUserId() {
        GAHelper.onUserLoginOnGA("");
        GAHelper.onUserLoginOnGA(null);
        // An empty or null user id sends no hit.
        assertTrue(hits().isEmpty());

        GAHelper.onUserLoginOnGA("42");
        assertEquals(1, hits().size());
        String hit = hits().get(0);
        // The single hit carries the user id, the UX category and the sign-in action.
        assertTrue(hit, hit.contains("&uid=42") && hit.contains("&ec=UX") && hit.contains("&ea=User Sign In"));
        assertTrue(hit, hit.contains("&tid=UA-XXXXXXXX-X"));
        // Logging in does not set a channel id.
        assertEquals("", GAHelper.getChannelId());
    }

    @Test
    public void resumedActivitiesAreCountedAndNeverBelowZero() {
        // One activity is counted as resumed after start-up.
        assertEquals(1, activityCount());
        controller.pause();
        assertEquals(0, activityCount());
        ((ApplicationGA) activity.getApplication()).onActivityPaused(activity);
        assertEquals(0, activityCount());
        controller.resume();
        assertEquals(1, activityCount());
        // Resuming counts the activity again and sets the foreground flag.
        assertTrue(AppActivity.active);
    }

    private int activityCount() {
        return activity.getSharedPreferences("BUBBLEJOURNEY", Context.MODE_PRIVATE).getInt("ActivitiesCount", 0);
    }
}
