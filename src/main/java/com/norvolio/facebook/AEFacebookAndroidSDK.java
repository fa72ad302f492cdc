/*
 * Bridges a Cocos2d-x Lua game to the Facebook Android SDK for sign-in, token status, link and
 * photo sharing, and game requests. A single instance lives in sIntance, and initFacebook must run
 * first: it stores the activity, creates the managers and registers the login and request
 * callbacks on one CallbackManager, which only hears results that onActivityResult forwards.
 * Results go back to Lua through a function id that is retained when the call starts. It is called
 * on the GL thread with "success", "cancel" or "error", then released and reset to 0. A token
 * tracker made on resume calls global Lua functions when a token appears or disappears.
 */
package com.norvolio.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.norvolio.analytics.facebook.FBAnalytics;
import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.util.CommonUtil;
import com.norvolio.util.DialogUtil;
import com.norvolio.util.LogUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * Static entry points called from Lua reach the object through sIntance without checking it, so
 * getInstance and initFacebook must run before any of them.
 */
public class AEFacebookAndroidSDK {
	private static String TAG = AEFacebookAndroidSDK.class.getName();

	public interface OnLoginListener {
		public void onLogin(String userId, String token);
	}

	public interface OnLogoutListener {
		public void onLogout();
	}

	public interface OnGetLoginStatusListener {
		public void onGetLoginStatus(String status);
	}

	public interface OnGraphRequestListener {
		public void onGraphRequest(String fbFriendList);
	}

	public interface OnShareListener {
		public void onShare(String message);
	}

	public interface OnInviteListener {
		public void onInvite(String ids);
	}

	// to facilitate accessing the activity
	private Cocos2dxActivity appActivity;
	private static AEFacebookAndroidSDK sIntance = null;

	// keep data;
	private boolean IsFacebookAuthenticationFinished = false;
	private boolean IsFacebookFirstAuthenticationFinished = false;
	private boolean IsManuallyLogin = false;
	private boolean UploadCallBacked = false;
	private boolean UploadSuccessful = false;

	// to facilitate the callbacks
	private static int shareResultLuaFunctionId = 0;
	/**
	 * Like shareResultLuaFunctionId above, 0 means no Lua callback is pending; a new invite
	 * overwrites the slot, and the one request dialog callback answers whichever id is stored
	 * there.
	 */
	private static int inviteResultLuaFunctionId = 0;
	/**
	 * Built once in initFacebook, which also registers the callback that reports the invite
	 * outcome to Lua.
	 */
	private GameRequestDialog requestDialog;

	// facebook
	private CallbackManager callbackManager;
	/**
	 * loginManager and the callbackManager above are set only in initFacebook; calling login,
	 * logout or onActivityResult before it leaves them null.
	 */
	private LoginManager loginManager;
	private AccessToken accessToken;

	// call back
	private OnLoginListener loginListener;
	/**
	 * The loginListener above is the pending sign-in's callback; answerLogin clears it, and a new
	 * login call replaces it.
	 */
	private OnLogoutListener logoutListener;
	private OnShareListener shareListener;
	private OnInviteListener inviteListener;

	/**
	 * Null until the first onResume and set back to null in onDestroy, so the next resume builds a
	 * fresh tracker.
	 */
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;

	// get instance
	public static AEFacebookAndroidSDK getInstance() {
		// Creates the instance on the first call; every later call returns that same object.
		if (sIntance == null) {
			sIntance = new AEFacebookAndroidSDK();
		}
		return sIntance;
	}

	/**
	 * Must run before any login, share or invite; the activity is also used as the context for the
	 * request dialog and for error messages.
	 */
	public void initFacebook(AppActivity activity) {
		appActivity = activity;
		loginManager = LoginManager.getInstance();
		callbackManager = CallbackManager.Factory.create();
		requestDialog = new GameRequestDialog(appActivity);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				// The request id is only logged; Lua receives just the outcome word.
				String requestId = result.getRequestId();
				LogUtil.d(TAG, "request dialog return success. request_id = " + requestId.toString()
						+ ",ids = " + result.getRequestRecipients());
				// Lua functions are called on the GL thread. The check for a positive id together
				// with the reset to 0 means one retained id is answered and released once.
				appActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						if (inviteResultLuaFunctionId > 0) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(inviteResultLuaFunctionId, "success");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(inviteResultLuaFunctionId);
							inviteResultLuaFunctionId = 0;
						}
					}
				});
			}

			@Override
			public void onCancel() {
				LogUtil.d(TAG, "request dialog return cancel.");
				appActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						if (inviteResultLuaFunctionId > 0) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(inviteResultLuaFunctionId, "cancel");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(inviteResultLuaFunctionId);
							inviteResultLuaFunctionId = 0;
						}
					}
				});
			}

			@Override
			public void onError(FacebookException error) {
				LogUtil.e(TAG, "request dialog return failed. error = ", error);
				appActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						if (inviteResultLuaFunctionId > 0) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(inviteResultLuaFunctionId, "error");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(inviteResultLuaFunctionId);
							inviteResultLuaFunctionId = 0;
						}
					}
				});
			}
		});

		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				LogUtil.i(TAG, "Facebook Login Success");
				// Makes the new token the SDK's current one, so the getters below and the read on
				// the next line see it.
				AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
				sIntance.IsFacebookAuthenticationFinished = true;
				FBAnalytics.getInstance().onFacebookLoginSuccess();
				// The user id and token string are read back from the token just set and passed to
				// the pending listener once.
				answerLogin(AccessToken.getCurrentAccessToken().getUserId(),
				        AccessToken.getCurrentAccessToken().getToken());
			}

			@Override
			public void onCancel() {
				LogUtil.i(TAG, "Facebook Login Cancel");
				// Every login outcome marks authentication finished, which getStrPropValue reports
				// to Lua as "True".
				sIntance.IsFacebookAuthenticationFinished = true;
				DialogUtil.showMessage(sIntance.appActivity, sIntance.appActivity.getResources().getString(
				        R.string.facebook_login_error));
				FBAnalytics.getInstance().onFacebookLoginCancel();
				// "Cancle" and "Error" in the user id slot are the markers facebookShare tests for
				// to tell a failed sign-in from a real user id.
				answerLogin("Cancle", "");
			}

			@Override
			public void onError(FacebookException exception) {
				LogUtil.e(TAG, "Facebook Login Error", exception);
				DialogUtil.showMessage(sIntance.appActivity, sIntance.appActivity.getResources().getString(
				        R.string.facebook_login_error));
				FBAnalytics.getInstance().onFacebookLoginError();
				sIntance.IsFacebookAuthenticationFinished = true;
				answerLogin("Error", "");
			}
		});

		// Only logs the new user's id when the profile changes; a change to no profile is ignored.
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
				// Facebook Profile Change.
				if (newProfile != null) {
					LogUtil.i(TAG, "Cur FB User : " + newProfile.getId());
				}
			}
		};
	}

	/**
	 * Hands a sign-in's answer to the listener set for that sign-in only, so that no later token
	 * change reaches it. It is dropped first, as it may start the next sign-in.
	 */
	private void answerLogin(String userId, String token) {
		OnLoginListener listener = loginListener;
		loginListener = null;
		if (listener != null) {
			listener.onLogin(userId, token);
		}
	}

	public void onResume() {
		// One tracker from the first resume until onDestroy. It goes on tracking while the game is
		// paused: a sign-in's screen pauses the game, and its token change is told after the resume.
		if (accessTokenTracker == null) {
			accessTokenTracker = new AccessTokenTracker() {
				// Keeps the SDK's current token in step with the change that was reported.
				protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken) {
					LogUtil.i(TAG, "Fb Token is Refreshed");
					AccessToken.setCurrentAccessToken(newToken);
					// A pending sign-in hears "Refresh" with the new token, but the listener is
					// not cleared here, so the login callback's answerLogin still delivers its own
					// result afterwards.
					if (loginListener != null) {
						if (newToken != null) {
							loginListener.onLogin("Refresh", newToken.getToken());
						}
					}

					// Login Out
					if (oldToken != null && newToken == null) {
						// A token being lost calls setFacebookExpiredNotifyEnable, and a token
						// appearing from none calls setFacebookExpiredNotifyUnenable. A swap from
						// one token to another calls neither. Both pass an empty string.
						AppActivity.getInstance().runOnGLThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.d(TAG, "-----callLua setFacebookExpiredNotifyEnable Begin -----");

								String args = "";
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setFacebookExpiredNotifyEnable",
								        args);

								LogUtil.d(TAG, "-----callLua setFacebookExpiredNotifyEnable end -----");
							}
						});
					} else if (oldToken == null && newToken != null) {
						AppActivity.getInstance().runOnGLThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.d(TAG, "-----callLua setFacebookExpiredNotifyUnenable Begin -----");

								String args = "";
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setFacebookExpiredNotifyUnenable",
								        args);

								LogUtil.d(TAG, "-----callLua setFacebookExpiredNotifyUnenable end -----");
							}
						});
					}
				}
			};
		}

		// Takes a snapshot of the current token, then asks the SDK to renew it; any change that
		// results arrives through the tracker above.
		accessToken = AccessToken.getCurrentAccessToken();
		refreshAccessTokenAsync();
	}

	public void onPause() {
	}

	/**
	 * call this function in the activity's onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding, neither the login callbacks nor the request dialog callback
		// registered in initFacebook would ever fire.
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		// Stops both trackers; the token tracker must exist, so this relies on onResume having run
		// at least once.
		profileTracker.stopTracking();
		accessTokenTracker.stopTracking();
		accessTokenTracker = null;
	}

	public static void loginFacebook() {
		// Entry point for Lua. The login is started on the UI thread, and its listener does
		// nothing, so Lua learns the result by polling IsFacebookAuthenticationFinished and the
		// token getters.
		sIntance.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sIntance.loginWithRead(new OnLoginListener() {
					@Override
					public void onLogin(String userId, String token) {
					}
				});
			}
		});
	}

	public void loginWithRead(final OnLoginListener loginListener) {
		// Replaces any listener still pending, and that earlier sign-in then gets no answer. The
		// finished flag is cleared so Lua waits for this attempt.
		this.loginListener = loginListener;
		IsFacebookAuthenticationFinished = false;
		this.loginManager.logInWithReadPermissions(appActivity, Arrays.asList("email", "public_profile"));
	}

	public void loginWithPublic(final OnLoginListener loginListener) {
		this.loginListener = loginListener;
		IsFacebookAuthenticationFinished = false;
		// Asks for publish_actions, the permission that isContainsPublishPermissions checks before
		// a link share.
		this.loginManager.logInWithPublishPermissions(appActivity, Arrays.asList("publish_actions"));

	}

	public void getLoginStatus(OnGetLoginStatusListener getLoginStatusListener) {
		String status = "";
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			LogUtil.i(TAG, "token Expires:" + token.getExpires().toString());
		}
		// A missing token, or one whose expiry time is earlier than now, is reported as logged
		// out.
		if (token == null || token.getExpires().getTime() < new Date().getTime()) {
			// Yields {"status":"logout"}.
			status = "{\"status\":" + '"' + "logout" + '"' + "}";
			LogUtil.i(TAG, "login status:" + status);
		} else {
			// Yields
			// {"status":"connected","authResponse":{"userID":"<id>","accessToken":"<token>"}} with
			// the token's own values put in place.
			status = "{\"status\":" + "\"connected\",\"authResponse\":{\"userID\":\"" + token.getUserId()
			        + "\",\"accessToken\":" + '"' + token.getToken() + "\"}" + "}";
			// the status carries the access token, so only the user id is logged
			LogUtil.i(TAG, "login status: connected, userID=" + token.getUserId());
		}

		getLoginStatusListener.onGetLoginStatus(status);
	}

	public void logout(OnLogoutListener logoutListener) {
		LogUtil.i(TAG, "User Facebook Logout!");
		this.logoutListener = logoutListener;
		// The listener is called right after logOut returns, on the same thread.
		this.loginManager.logOut();
		if (this.logoutListener != null) {
			this.logoutListener.onLogout();
		}
	}

	public static void checkAccessToken() {
		LogUtil.i(TAG, "--- checkAccessToken");
		sIntance.checkAccessTokenInvalid();
	}

	public void checkAccessTokenInvalid() {

	}

	/**
	 * True only when the current token holds publish_actions.
	 */
	public boolean isContainsPublishPermissions() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			return false;
		}
		Set<String> permissions = token.getPermissions();
		if (permissions != null && permissions.contains("publish_actions")) {
			return true;
		}
		return false;
	}

	public boolean checkLogin() {
		LogUtil.d(TAG, "checkLogin start");
		boolean isLogined = false;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null) {
			LogUtil.d(TAG, "checkLogin true, access token = null");
		}
		// True only for a token that exists and has not expired.
		if (accessToken != null && !accessToken.isExpired()) {
			isLogined = true;
			LogUtil.d(TAG, "checkLogin true, access token = " + accessToken.toString());
		}
		return isLogined;
	}

	public static String checkLoginFacebook() {
		LogUtil.d(TAG, "checkLoginFacebook start");
		// Lua receives the strings "True" or "False" rather than a boolean.
		String result = "False";
		if (sIntance == null) {
			LogUtil.d(TAG, "checkLoginFacebook error");
		}
		if (sIntance.checkLogin()) {
			result = "True";
			LogUtil.d(TAG, "checkLoginFacebook true");
		} else {
			LogUtil.d(TAG, "checkLoginFacebook false");
		}

		return result;
	}

	public static void logoutFacebook() {
		AEFacebookAndroidSDK.getInstance().logout();
	}

	public void logout() {
		LogUtil.i(TAG, "User Facebook Logout !!!!");
		loginManager.logOut();
	}

	public static boolean isFacebookLogin() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// True for any token, even an expired one, whereas checkLogin also requires it to be
		// unexpired.
		return accessToken != null;
	}

	public static boolean isAccessTokenExpired() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		// A missing token counts as expired.
		return token == null || token.isExpired();
	}

	public static void refreshAccessTokenAsync() {
		Log.d(TAG, "refreshAccessTokenAsync Begin");
		AppActivity activity = AppActivity.getInstance();
		// The refresh is posted to the UI thread; its result is reported through the token
		// tracker.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AccessToken.refreshCurrentAccessTokenAsync();
			}
		});
	}

	public static String getFacebookToken() {
		print("getFacebookToken start");
		// Returns null when there is no token.
		String token = null;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			token = accessToken.getToken();
		} else {
			print("getFacebookToken null");
		}
		return token;
	}

	public static String getFacebookId() {
		String userId = null;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			userId = accessToken.getUserId();
		}
		return userId;
	}

	public static void print(String msg) {
		LogUtil.d("AEFacebookAndroidSDK", msg);
	}

	public static String getStrPropValue(String name) {
		print("getStrPropValue " + name);
		String value = "";
		// Keys match by suffix, so any name ending in a key works, and an unknown name returns "".
		// For example, "xIsFacebookAuthenticationFinished" returns "True" once any login outcome
		// has arrived. The token and id branches return null when there is no token, and
		// "FaceBookId" must match that casing.
		if (name.endsWith("IsFacebookAuthenticationFinished")) {
			if (sIntance.IsFacebookAuthenticationFinished == true) {
				value = "True";
				LogUtil.d("AEFacebookAndroidSDK", "IsFacebookAuthenticationFinished true");
			} else {
				value = "False";
				LogUtil.d("AEFacebookAndroidSDK", "IsFacebookAuthenticationFinished false");
			}
		} else if (name.endsWith("FacebookToken")) {
			value = getFacebookToken();
		} else if (name.endsWith("FaceBookId")) {
			value = getFacebookId();
		} else if (name.endsWith("UploadCallBacked")) {
			if (sIntance.UploadCallBacked) {
				value = "True";
			} else {
				value = "False";
			}
		} else if (name.endsWith("UploadSuccessful")) {
			if (sIntance.UploadSuccessful) {
				value = "True";
			} else {
				value = "False";
			}
		}
		return value;
	}

	/**
	 * If the permission check passes, the share starts at once. Otherwise a publish login runs;
	 * after its success this method calls itself again to re-check, and a cancel or error is
	 * handed to the Lua function as "cancel" or "error", which is then released.
	 */
	public static void facebookShare(final String levelName, final String title, final String content,
	        final int functionId) {
		if (sIntance.isContainsPublishPermissions()) {
			sIntance.facebookshare(levelName, title, content, functionId);
			return;
		}
		// The activity is taken from the Cocos2d-x context rather than from sIntance.appActivity.
		final Cocos2dxActivity activity = ((Cocos2dxActivity) Cocos2dxActivity.getContext());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sIntance.loginWithPublic(new OnLoginListener() {
					@Override
					public void onLogin(final String userId, String token) {
						final Cocos2dxActivity activity = ((Cocos2dxActivity) Cocos2dxActivity.getContext());
						// Only the two markers from the login callback count as a failure; any
						// other user id, including "Refresh", goes on to retry the share.
						if ("Cancle".equals(userId) || "Error".equals(userId)) {
							activity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionId,
									        "Cancle".equals(userId) ? "cancel" : "error");
									Cocos2dxLuaJavaBridge.releaseLuaFunction(functionId);
								}
							});
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Goes through the permission check again. If the token still
								// lacks publish_actions, another publish login runs.
								AEFacebookAndroidSDK.facebookShare(levelName, title, content, functionId);
							}
						});

					}
				});
			}
		});

	}

	public void facebookshare(final String levelName, final String title, final String content, final int functionId) {
		print("facebookShare level = " + levelName + ", callback function = " + functionId);
		print("facebookShare title = " + title);
		print("facebookShare title = " + content);

		// This id is retained so it stays valid until one of the three share outcomes calls it and
		// releases it. The slot is shared with facebookShareXmasTree.
		shareResultLuaFunctionId = functionId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(shareResultLuaFunctionId);

		sIntance.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				print("share to facebook");
				String extendName = sIntance.appActivity.getResources().getString(R.string.facebook_share_image_EX);
				String shareUrl;
				// When CommonUtil.isNumeric rejects levelName, the endless query is used;
				// otherwise the level query is used.
				if (!CommonUtil.isNumeric(levelName)) {
					shareUrl = "https://apps.facebook.com/bubblematch?utm_source=share_endless";
				} else {
					shareUrl = "https://apps.facebook.com/bubblematch?utm_source=share_level";
				}
				// The image address is built as level_ followed by levelName, the extendName
				// resource suffix and .jpg. For example, level "12" gives level_12 followed by the
				// suffix and .jpg.
				ShareApi.share(
				        new ShareLinkContent.Builder()
				                .setContentUrl(Uri.parse(shareUrl))
				                .setContentTitle(title)
				                .setContentDescription(content)
				                .setImageUrl(
				                        Uri.parse("https://images.example/bubblejourney/share/level_"
				                                + levelName + extendName + ".jpg")).build(), new FacebookCallback<Sharer.Result>() {
					        @Override
					        public void onSuccess(Sharer.Result result) {
						        print("share success");
						        sIntance.appActivity.runOnGLThread(new Runnable() {
							        @Override
							        public void run() {
								        if (shareResultLuaFunctionId > 0) {
									        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId,
									                "success");

									        Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
									        shareResultLuaFunctionId = 0;
								        }
							        }
						        });
					        }

					        @Override
					        public void onCancel() {
						        print("share cancel");
						        sIntance.appActivity.runOnGLThread(new Runnable() {
							        @Override
							        public void run() {
								        if (shareResultLuaFunctionId > 0) {
									        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId,
									                "cancel");

									        Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
									        shareResultLuaFunctionId = 0;
								        }
							        }
						        });
					        }

					        @Override
					        public void onError(FacebookException error) {
						        print("share error.error msg:" + error.toString());
						        sIntance.appActivity.runOnGLThread(new Runnable() {
							        @Override
							        public void run() {
								        if (shareResultLuaFunctionId > 0) {
									        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId,
									                "error");

									        Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
									        shareResultLuaFunctionId = 0;
								        }
							        }
						        });
					        }
				        });

			}
		});
	}

	public static void facebookShareXmasTree(final String strShareText, final String strImagePath,
	        final int functionId) {
		// Uses the same single share slot as facebookshare, so a new share overwrites an id that
		// is still pending.
		shareResultLuaFunctionId = functionId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(shareResultLuaFunctionId);

		sIntance.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				print("share to facebook");
				FileInputStream fis = null;
				try {
					// A path that cannot be opened is answered to Lua as "error", and the share is
					// not attempted.
					fis = new FileInputStream(strImagePath);
				} catch (FileNotFoundException e) {
					LogUtil.e(TAG, "Share Xmas Tree File Error!", e);
					sIntance.appActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							if (shareResultLuaFunctionId > 0) {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId, "error");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
								shareResultLuaFunctionId = 0;
							}
						}
					});
					return;
				}
				// The bitmap is decoded before the stream is closed; a failure to close is only
				// logged and the share goes ahead.
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				try {
					fis.close();
				} catch (IOException e) {
					LogUtil.e(TAG, "Share Xmas Tree File Error!", e);
				}

				// The caption text and the decoded bitmap make up a one-photo share.
				SharePhoto photo = new SharePhoto.Builder().setCaption(strShareText).setBitmap(bitmap).build();

				ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						print("share success");
						sIntance.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								if (shareResultLuaFunctionId > 0) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId,
											"success");

									Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
									shareResultLuaFunctionId = 0;
								}
							}
						});
					}

					@Override
					public void onCancel() {
						print("share cancel");
						sIntance.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								if (shareResultLuaFunctionId > 0) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId,
											"cancel");

									Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
									shareResultLuaFunctionId = 0;
								}
							}
						});
					}

					@Override
					public void onError(FacebookException error) {
						print("share error.error msg:" + error.toString());
						sIntance.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								if (shareResultLuaFunctionId > 0) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultLuaFunctionId,
											"error");

									Cocos2dxLuaJavaBridge.releaseLuaFunction(shareResultLuaFunctionId);
									shareResultLuaFunctionId = 0;
								}
							}
						});
					}
				});

			}
		});
	}

	private static void inviteFriendsInGameNoDialog(String label, int functionId, final String inviteMessage) {
		print("inviteFriendsInGameNoDialog == " + label + ", inviteMessage = " + inviteMessage);
		// The id is retained and stored for the request dialog callback set in initFacebook, which
		// answers it and releases it. The dialog must be shown on the UI thread.
		inviteResultLuaFunctionId = functionId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(functionId);

		sIntance.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameRequestContent content = new GameRequestContent.Builder().setMessage(inviteMessage).setTitle(
				        sIntance.appActivity.getResources().getString(R.string.facebook_invite_friends)).build();
				sIntance.requestDialog.show(content);
			}
		});
	}
}
