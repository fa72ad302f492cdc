/*
 * Static helpers that give Lua code Android features: an alert dialog, links, vibration, store and
 * feedback pages, and version, country and market strings. Most of them go through one shared
 * activity, so setContext must run before them. Dialogs and links are posted to the UI thread,
 * while the other intents and the Lua callback run on the GL thread.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.util.LogUtil;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaCall {
	/**
	 * Shared activity used to post work to threads, look up system services and start intents.
	 */
	private static Cocos2dxActivity context;

	public static void setContext(Cocos2dxActivity context) {
		LuaCall.context = context;
	}

	/**
	 * The int is a Lua function handle, called with "CLICKED" when OK is pressed and then
	 * released, so it fires at most once.
	 */
	public static void showAlertDialog(final String title, final String message, final int luaCallbackFunction) {
		LuaCall.context.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dialogAlert = new AlertDialog.Builder(LuaCall.context).create();
				dialogAlert.setTitle(title);
				dialogAlert.setMessage(message);
				dialogAlert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The click arrives on the UI thread, but the Lua callback is handed back
						// to the GL thread.
						LuaCall.context.runOnGLThread(new Runnable() {
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "CLICKED");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
							}
						});
					}
				});
				dialogAlert.setIcon(R.drawable.icon);
				dialogAlert.show();
			}
		});
	}

	public static void callUrl(final String url) {
		LuaCall.context.runOnUiThread(new Runnable() {
			public void run() {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				LuaCall.context.startActivity(i);
			}
		});
	}

	public static void phoneVibrate(final int time) {
		LuaCall.context.runOnGLThread(new Runnable() {
			public void run() {
				// Vibrator.vibrate(long) takes a duration in milliseconds.
				Vibrator vibrator = (Vibrator) LuaCall.context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(time);
			}
		});
	}

	public static void rateUs() {
		LuaCall.context.runOnGLThread(new Runnable() {
			public void run() {
				try {
					// Opens this app's store page through the market scheme; if no app handles it,
					// startActivity throws and the error is only logged.
					Uri uri = Uri.parse("market://details?id=" + LuaCall.context.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LuaCall.context.startActivity(intent);
				} catch (Exception e) {
					LogUtil.e("LUACALL", "There is no app store to open the market page.", e);
				}
			}
		});
	}

	public static void moreGame() {
		LuaCall.context.runOnGLThread(new Runnable() {
			public void run() {
				try {
					Uri uri = Uri.parse("http://www.studio.example/moregames/?b=1642");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LuaCall.context.startActivity(intent);
				} catch (Exception e) {
					LogUtil.e("LUACALL", "There is a problem when open more game web page, because there is no app catch action_view", e);
				}
			}
		});
	}

	public static void feedback(final String userID, final String facebookID) {
		LuaCall.context.runOnGLThread(new Runnable() {
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:support@studio.example"));
					TelephonyManager tm = (TelephonyManager) LuaCall.context.getSystemService(Context.TELEPHONY_SERVICE);
					// Starts empty so the subject can still be built when reading the device ID is
					// refused.
					String deviceId = "";
					try {
						deviceId = tm.getDeviceId();
					} catch (SecurityException e) {
						// Only privileged apps may read it on recent Android; the mail goes without it.
					}
					// The subject joins OS release, device ID, model, carrier name, both passed
					// IDs and app version with hyphens, so a refused device ID leaves two hyphens
					// side by side.
					intent.putExtra(Intent.EXTRA_SUBJECT, String.format("AE Bubble Journey Android %s Support: %s-%s-%s-%s-%s-Bubble Journey%s", Build.VERSION.RELEASE, deviceId, Build.MODEL,
							tm.getNetworkOperatorName(), userID, facebookID, getVersion()));
					intent.putExtra(Intent.EXTRA_TEXT, "");
					LuaCall.context.startActivity(intent);
				} catch (Exception e) {
					LogUtil.e("LUACALL", "There is no app can send emaill.", e);
				}
			}
		});
	}

	/**
	 * Returns the installed versionName, or "1.0.0" when the package lookup throws.
	 */
	public static String getVersion() {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1.0.0";
	}

	/**
	 * Builds JSON by concatenation, so code 12 and version 2.1 give {"code":12, "version":"2.1"};
	 * a failed lookup gives "{}".
	 */
	public static String getVersionInfo() {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = pinfo.versionName;
			return "{\"code\":" + pinfo.versionCode + ", \"version\":\"" + versionName + "\"}";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{}";
	}

	/**
	 * Locale.getCountry returns an empty string when the default locale has no country.
	 */
	public static String getCountry() {
		String country = Locale.getDefault().getCountry();
		LogUtil.d("LuaCall getCountry = ", country);
		return country;
	}

	public static String getMarketType() {
		return "android-google";
	}
}
