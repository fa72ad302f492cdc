/*
 * Checks one full start of the game: the application and activity singletons, the ad views among
 * the content view's direct children, and the service the activity starts. It prints the screen
 * tree and the Lua calls made during start to standard output.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.norvolio.ads.admob.AdmobAdsHelper;
import com.norvolio.ads.admob.AdmobBannerAdView;
import com.norvolio.ads.facebook.FacebookBannerAdView;
import com.norvolio.ads.facebook.FacebookNativeAdView;
import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.ga.ApplicationGA;
import com.norvolio.service.NotificationService;

import org.junit.Test;

/** Job 1: the start. README: mvn -B test -Dtest=AppActivityStartTest prints the screen. */
public class AppActivityStartTest extends GameTestCase {

    @Test
    public void startJoinsEveryPartAndShowsTheHiddenAdViews() {
        assertTrue(activity.getApplication() instanceof ApplicationGA);
        assertSame(activity, AppActivity.getInstance());
        assertTrue(AppActivity.active);

        ViewGroup screen = activity.getContentView();
        System.out.println("Screen of " + activity.getString(R.string.app_name) + ":");
        System.out.print(dump(screen, ""));
        System.out.println("Reached Lua: " + luaAtStart);

        // The three ad views are present but GONE; the AdMob banner only has to exist, and the
        // Ad_Banner banner counts as not shown.
        assertEquals(View.GONE, find(screen, FacebookBannerAdView.class).getVisibility());
        assertEquals(View.GONE, find(screen, FacebookNativeAdView.class).getVisibility());
        assertEquals(View.GONE, find(screen, NativeExpressAdView.class).getVisibility());
        find(screen, AdmobBannerAdView.class);
        assertTrue(!AdmobAdsHelper.isBannerAdShow("Ad_Banner"));

        // The first service the activity started is the notification service.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
    }

    /**
     * Searches only the direct children of group and returns the first of the type, failing with
     * the type's name when none is there.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not on the screen");
    }

    /**
     * Writes one line per view, indenting two more spaces per level, marking any view that is not
     * VISIBLE as hidden and quoting TextView text.
     */
    private static String dump(View view, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        sb.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(dump(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
