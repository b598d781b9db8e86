// Stand-in for LocalMedia of RongCloud IMKit's picture picker (io.rong.imkit.picture.entity), which no registry
// serves: one picked file: its URI, MIME type and whether it is to be sent at original size.
package io.rong.imkit.picture.entity;

import android.net.Uri;

public class LocalMedia {

    private final Uri uri;
    private final String mimeType;
    private final boolean original;

    public LocalMedia(Uri uri, String mimeType, boolean original) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.original = original;
    }

    public Uri getUri() {
        return uri;
    }

    /** e.g. "image/jpeg"; empty when unknown. */
    public String getMimeType() {
        return mimeType;
    }

    public boolean isOriginal() {
        return original;
    }
}
