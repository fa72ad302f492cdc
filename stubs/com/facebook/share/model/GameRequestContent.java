/*
 * Stand-in for the Facebook SDK's GameRequestContent (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

public final class GameRequestContent extends ShareContent {

    public String getMessage() {
        return (String) fields.get("message");
    }

    public String getTitle() {
        return (String) fields.get("title");
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.fields.put("message", message);
            return this;
        }

        public Builder setTitle(String title) {
            content.fields.put("title", title);
            return this;
        }

        /**
         * Returns the builder's own instance, unlike the SDK, which builds a new one.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
