// Stand-in for PictureSelector of RongCloud IMKit's picture picker (io.rong.imkit.picture), which no registry
// serves: picking pictures through the system's picker (ACTION_GET_CONTENT) for a fragment's
// onActivityResult, and reading the picked files back from the result. The system picker has no "send
// original" choice, so every picked file comes back as not original.
package io.rong.imkit.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.picture.entity.LocalMedia;

public final class PictureSelector {

    /** How many files the last request allowed; the system picker cannot be told, so the result is cut. */
    static int lastMaxSelectNum = Integer.MAX_VALUE;

    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** chooseMode: a PictureMimeType value (only images exist here). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(fragment);
    }

    /** The files picked in the result of forResult, at most maxSelectNum of them; empty without any. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = IMCenter.getInstance().getContext();
        for (Uri uri : uris) {
            if (uri == null || result.size() >= lastMaxSelectNum) {
                continue;
            }
            result.add(new LocalMedia(uri, mimeTypeOf(context, uri), false));
        }
        return result;
    }

    private static String mimeTypeOf(Context context, Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type == null ? "" : type;
    }
}
