// Stand-in for PictureMimeType of RongCloud IMKit's picture picker (io.rong.imkit.picture.config), which no
// registry serves: what the picker offers; only images here.
package io.rong.imkit.picture.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
