/*
 * Stand-in for Facebook Audience Network's AdChoicesView (stubs/: ad services are not rebuilt):
 * the "AdChoices" label of a native ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
