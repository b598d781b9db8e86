// Stand-in for PictureSelectionModel of RongCloud IMKit's picture picker (io.rong.imkit.picture), which no
// registry serves: the picker request. forResult opens the system's picker for images (several when more than
// one may be picked; GIFs left out unless allowed) from the fragment. The grid, orientation, image engine and
// video limit belong to a picker of the kit's own; the system picker draws its own, so they are not used.
package io.rong.imkit.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.picture.engine.ImageEngine;

public class PictureSelectionModel {

    private static final String[] STILL_IMAGES = {"image/jpeg", "image/png", "image/webp", "image/bmp", "image/heic"};

    private final Fragment fragment;
    private int maxSelectNum = Integer.MAX_VALUE;
    private boolean gif;

    PictureSelectionModel(Fragment fragment) {
        this.fragment = fragment;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel videoDurationLimit(int seconds) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isGif(boolean allowGif) {
        gif = allowGif;
        return this;
    }

    /** Opens the picker; the fragment's onActivityResult gets requestCode. Does nothing without a picker. */
    @SuppressWarnings("deprecation")
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (!gif) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, STILL_IMAGES);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        PictureSelector.lastMaxSelectNum = maxSelectNum;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No picker on this device: nothing is picked.
        }
    }
}
