/*
 * Stand-in for the Facebook SDK's SharePhotoContent (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            content.fields.put("photos", photos);
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
