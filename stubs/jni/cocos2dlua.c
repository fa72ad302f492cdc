/*
 * Stand-in for the game's native (C++) side (stubs/: the game's own library is not rebuilt).
 * Built by the Maven build as libcocos2dlua.so and loaded by Cocos2dxActivity as the engine loads
 * the game's library. Every native method of the Java code forwards its call to the Lua bridge
 * stand-in as a global function of the same name with its argument ("" where it has none), so the
 * game side sees it. nativeVerifyOrder also stands in for the game server's verdict: it takes
 * "orderId" from the purchase JSON and answers GPlayPayHelper.onOrderValid(orderId).
 */
#include <jni.h>
#include <string.h>

static void toLua(JNIEnv *env, const char *name, jstring arg)
{
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxLuaJavaBridge");
    if (bridge == NULL) {
        return; /* NoClassDefFoundError pending */
    }
    jmethodID call = (*env)->GetStaticMethodID(env, bridge, "callLuaGlobalFunctionWithString",
                                               "(Ljava/lang/String;Ljava/lang/String;)I");
    if (call == NULL) {
        return;
    }
    jstring jname = (*env)->NewStringUTF(env, name);
    jstring value = arg != NULL ? arg : (*env)->NewStringUTF(env, "");
    (*env)->CallStaticIntMethod(env, bridge, call, jname, value);
    (*env)->DeleteLocalRef(env, jname);
    (*env)->DeleteLocalRef(env, bridge);
}

#define FORWARD(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass clazz, jstring arg) \
    { (void) clazz; toLua(env, #name, arg); }
#define FORWARD_NO_ARG(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass clazz) \
    { (void) clazz; toLua(env, #name, NULL); }

FORWARD(com_norvolio_facebook_FacebookShareDelegate, onShareSuccess)
FORWARD(com_norvolio_facebook_FacebookShareDelegate, onShareCancel)
FORWARD(com_norvolio_facebook_FacebookShareDelegate, onShareError)

FORWARD(com_norvolio_ads_admob_AdmobAdsHelper, onAdmobBannerAdLoadFail)
FORWARD(com_norvolio_ads_admob_AdmobAdsHelper, onAdmobBannerAdLoadSuccess)
FORWARD(com_norvolio_ads_admob_AdmobAdsHelper, onVideoAdClosed)
FORWARD(com_norvolio_ads_admob_AdmobAdsHelper, onAdmobInterstitialAdLoadSuccess)
FORWARD(com_norvolio_ads_admob_AdmobAdsHelper, onAdmobInterstitialAdLoadFail)
FORWARD(com_norvolio_ads_admob_AdmobAdsHelper, onAdmobInterstitialAdClosed)

FORWARD_NO_ARG(com_norvolio_ads_facebook_FacebookAdsHelper, onFacebookBannerAdLoadSuccess)
FORWARD_NO_ARG(com_norvolio_ads_facebook_FacebookAdsHelper, onFacebookBannerAdLoadFail)
FORWARD_NO_ARG(com_norvolio_ads_facebook_FacebookAdsHelper, onFacebookInterstitialAdLoadSuccess)
FORWARD_NO_ARG(com_norvolio_ads_facebook_FacebookAdsHelper, onFacebookInterstitialAdLoadFail)
FORWARD_NO_ARG(com_norvolio_ads_facebook_FacebookAdsHelper, onFacebookInterstitialAdClosed)

FORWARD(com_norvolio_ads_unity_UnityAdsHelper, onVideoAdClosed)
FORWARD(com_norvolio_ads_vungle_VungleAdsHelper, onVideoAdClosed)

JNIEXPORT void JNICALL
Java_com_norvolio_pay_GPlayPayHelper_nativeVerifyOrder(JNIEnv *env, jclass clazz, jstring orderData,
                                                       jstring signature)
{
    (void) signature;
    toLua(env, "nativeVerifyOrder", orderData);
    if (orderData == NULL || (*env)->ExceptionCheck(env)) {
        return;
    }

    /* the verdict: every order is valid; its id is the JSON's "orderId" string */
    char orderId[256] = "";
    const char *json = (*env)->GetStringUTFChars(env, orderData, NULL);
    if (json == NULL) {
        return;
    }
    const char *p = strstr(json, "\"orderId\"");
    if (p != NULL) {
        p += strlen("\"orderId\"");
        while (*p == ' ' || *p == ':') p++;
        if (*p == '"') {
            p++;
            size_t n = 0;
            while (p[n] && p[n] != '"' && n < sizeof(orderId) - 1) {
                orderId[n] = p[n];
                n++;
            }
            orderId[n] = '\0';
        }
    }
    (*env)->ReleaseStringUTFChars(env, orderData, json);

    jmethodID onOrderValid = (*env)->GetStaticMethodID(env, clazz, "onOrderValid", "(Ljava/lang/String;)V");
    if (onOrderValid == NULL) {
        return;
    }
    jstring id = (*env)->NewStringUTF(env, orderId);
    (*env)->CallStaticVoidMethod(env, clazz, onOrderValid, id);
    (*env)->DeleteLocalRef(env, id);
}
