/*
 * Ties the game's services to the activity lifecycle. onCreate stores the instance, hands the
 * activity to the Lua bridge and GA helper, records any launch link, initializes billing and
 * Facebook, passes the activity to four ad managers, and starts the reminder service if it isn't
 * running. onResume and onPause set the static active flag and forward to Facebook and the same ad
 * managers. onDestroy releases the ad managers, Facebook and billing before the engine's own
 * teardown. onActivityResult routes results to billing and Facebook.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norvolio.ads.admob.AdmobAdsManager;
import com.norvolio.ads.facebook.FacebookAdsManager;
import com.norvolio.ads.unity.UnityAdsManager;
import com.norvolio.ads.vungle.VungleAdsManager;
import com.norvolio.analytics.AppLaunchAnalytics;
import com.norvolio.facebook.AEFacebookAndroidSDK;
import com.norvolio.ga.ApplicationGA;
import com.norvolio.ga.GAHelper;
import com.norvolio.pay.GPlayPayDelegate;
import com.norvolio.service.NotificationService;
import com.norvolio.util.DialogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it joins the Lua calls, analytics, billing, Facebook, the ad networks and
 * the reminder service to the engine's activity and hands them its lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate and not cleared by any code here, so it is null before the first onCreate
	 * and afterwards holds the most recently created activity.
	 */
	private static AppActivity sInstance = null;

	/**
	 * True while the game is in the foreground; the reminder service posts nothing then.
	 */
	public static boolean active = false;

	public static AppActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned right after super.onCreate, before any service is set up, so getInstance and
		// static callers such as showMessage can already reach this activity while the calls below
		// run.
		sInstance = this;

		LuaCall.setContext(this);
		GAHelper.getInstance().setActivity((ApplicationGA) getApplication());
		// getIntent().getData() is null for an ordinary launch; onAppLaunch then returns early, so
		// values cached from an earlier link stay in place.
		AppLaunchAnalytics.onAppLaunch(this, getIntent().getData());
		GPlayPayDelegate.getInstance().init(this);
		AEFacebookAndroidSDK.getInstance().initFacebook(this);

		AdmobAdsManager.getInstance().onActivityCreate(this);
		FacebookAdsManager.getInstance().onActivityCreate(this);
		UnityAdsManager.getInstance().onActivityCreate(this);
		VungleAdsManager.getInstance().onActivityCreate(this);

		// Only sends the start request when the service reports it is not already running.
		if (!NotificationService.isRunning(this)) {
			startService(new Intent(this, NotificationService.class));
		}
	}

	/**
	 * The frame the engine's view lives in; ad views and buttons are added on top of it.
	 */
	public FrameLayout getContentView() {
		// Ad views and buttons are placed as direct children of this frame; the tests' onScreen
		// helper scans exactly these children.
		return (FrameLayout) findViewById(android.R.id.content);
	}

	public void showToastMsg(final String msg) {
		// A Toast must be shown from the UI thread, so calls from the game's thread are posted
		// through runOnUiThread; msg is final so the Runnable can capture it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMessage(String msg) {
		// Reads the static instance, so it depends on onCreate having run at least once.
		DialogUtil.showMessage(sInstance, msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume and cleared in onPause, so it is true only between the two.
		active = true;
		AEFacebookAndroidSDK.getInstance().onResume();
		AdmobAdsManager.getInstance().onActivityResume(this);
		FacebookAdsManager.getInstance().onActivityResume(this);
		UnityAdsManager.getInstance().onActivityResume(this);
		VungleAdsManager.getInstance().onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
		AEFacebookAndroidSDK.getInstance().onPause();
		AdmobAdsManager.getInstance().onActivityPause(this);
		FacebookAdsManager.getInstance().onActivityPause(this);
		UnityAdsManager.getInstance().onActivityPause(this);
		VungleAdsManager.getInstance().onActivityPause(this);
	}

	@Override
	protected void onDestroy() {
		// Ad managers and Facebook are released before super.onDestroy, so the activity is still
		// whole when they receive it.
		AdmobAdsManager.getInstance().onActivityDestroy(this);
		FacebookAdsManager.getInstance().onActivityDestroy(this);
		UnityAdsManager.getInstance().onActivityDestroy(this);
		VungleAdsManager.getInstance().onActivityDestroy(this);
		AEFacebookAndroidSDK.getInstance().onDestroy();
		// Billing is dropped as a singleton rather than told about the destroy; the next onCreate
		// calls init on whatever getInstance then returns.
		GPlayPayDelegate.destoryInstance();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result goes to billing first and then to Facebook, with the same request code; each
		// one gets every result and must pick out its own requests.
		super.onActivityResult(requestCode, resultCode, data);
		GPlayPayDelegate.getInstance().onActivityResult(requestCode, resultCode, data);
		AEFacebookAndroidSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
