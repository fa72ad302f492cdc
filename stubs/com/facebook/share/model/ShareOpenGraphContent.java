/*
 * Stand-in for the Facebook SDK's ShareOpenGraphContent (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

public final class ShareOpenGraphContent extends ShareContent {

    public static class Builder {
        private final ShareOpenGraphContent content = new ShareOpenGraphContent();

        public Builder setPreviewPropertyName(String name) {
            content.fields.put("previewPropertyName", name);
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            content.fields.put("action", action);
            return this;
        }

        /**
         * Unlike the SDK, build() returns this builder's one object, not a copy.
         */
        public ShareOpenGraphContent build() {
            return content;
        }
    }
}
