package com.pelnonix.yunwei.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.hjq.base.BaseActivity;
import com.pelnonix.yunwei.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: hands on to the system's image picker and returns the chosen image as a file path (a
 * copy in the app's cache). Java, so that callers may take the list as List or MutableList.
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null || data == null || resultCode != RESULT_OK) {
                return;
            }
            ArrayList<String> list = data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (list == null || list.isEmpty()) {
                return;
            }
            listener.onSelected(list);
        });
    }

    @Override
    protected int getLayoutId() {
        // No screen of its own: the system picker shows.
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, (resultCode, data) -> {
            Uri uri = data == null ? null : data.getData();
            String path = resultCode == RESULT_OK && uri != null ? copyToCache(uri) : null;
            if (path == null) {
                setResult(RESULT_CANCELED);
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, list));
            }
            finish();
        });
    }

    /** Copies the picked image into cache/image_select; its path, or null when it can't be read. */
    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "image_select");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    /** The picked file's name, "image.jpg" when the provider gives none. */
    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            int column = cursor == null ? -1 : cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                return cursor.getString(column);
            }
        }
        return "image.jpg";
    }

    public interface OnPhotoSelectListener {

        /** The chosen images' file paths. */
        void onSelected(List<String> data);
    }
}
