/*
 * Stand-in for the Facebook SDK's SharePhoto (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto extends ShareContent {

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setCaption(String caption) {
            photo.fields.put("caption", caption);
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            photo.fields.put("bitmap", bitmap);
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
