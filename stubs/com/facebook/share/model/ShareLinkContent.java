/*
 * Stand-in for the Facebook SDK's ShareLinkContent (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            content.fields.put("contentUrl", url);
            return this;
        }

        public Builder setContentTitle(String title) {
            content.fields.put("contentTitle", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            content.fields.put("contentDescription", description);
            return this;
        }

        public Builder setImageUrl(Uri url) {
            content.fields.put("imageUrl", url);
            return this;
        }

        /**
         * Unlike the SDK, build() hands back the builder's one object, not a copy, so later
         * setters change built content.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
