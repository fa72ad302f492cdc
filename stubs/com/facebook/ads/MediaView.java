/*
 * Stand-in for Facebook Audience Network's MediaView (stubs/: ad services are not rebuilt): the
 * native ad's media area, empty here (the placeholder ads have no media).
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
