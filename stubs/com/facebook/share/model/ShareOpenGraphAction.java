/*
 * Stand-in for the Facebook SDK's ShareOpenGraphAction (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

public final class ShareOpenGraphAction extends ShareContent {

    public static class Builder {
        private final ShareOpenGraphAction action = new ShareOpenGraphAction();

        public Builder setActionType(String actionType) {
            action.fields.put("actionType", actionType);
            return this;
        }

        public Builder putString(String key, String value) {
            action.fields.put(key, value);
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject value) {
            action.fields.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            action.fields.put(key, value);
            return this;
        }

        /**
         * Unlike the SDK, build() returns the same object each call, so later puts change it.
         */
        public ShareOpenGraphAction build() {
            return action;
        }
    }
}
