/*
 * Returns the default locale as language and country joined by a hyphen, e.g. "en-US", or "en-"
 * when no country is set.
 */
package com.norvolio.util;

import java.util.Locale;

public class LocaleUtil {

    private static String TAG = LocaleUtil.class.getName();

    public static String getLanguageCountryCode() {
        LogUtil.d(TAG, "Country = "+Locale.getDefault().getCountry());
        LogUtil.d(TAG, "Language = "+Locale.getDefault().getLanguage());
        return Locale.getDefault().getLanguage() +"-"+ Locale.getDefault().getCountry();
    }


}
