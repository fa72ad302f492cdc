/*
 * Stand-in for the Facebook SDK's ShareOpenGraphObject (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

public final class ShareOpenGraphObject extends ShareContent {

    public static class Builder {
        private final ShareOpenGraphObject object = new ShareOpenGraphObject();

        public Builder putString(String key, String value) {
            object.fields.put(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return object;
        }
    }
}
