// Stand-in for SendImageManager of RongCloud IMKit (io.rong.imkit.manager), which no registry serves: sends a
// picked image as an ImageMessage. Off the main thread it writes a thumbnail (longest side at most 240 px, JPEG)
// to the app's cache; then, in call order, the message goes out through IMCenter (into the in-memory store;
// images are not uploaded to the IM server). If no thumbnail can be made, the image itself
// stands as its thumbnail.
package io.rong.imkit.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imkit.IMCenter;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImageManager {

    private static final int THUMB_SIZE = 240;
    private static final SendImageManager INSTANCE = new SendImageManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SendImageManager() {
    }

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImage(Conversation.ConversationType conversationType, String targetId, LocalMedia media,
                          boolean isOriginal) {
        Context context = IMCenter.getInstance().getContext();
        worker.execute(() -> {
            Uri thumb = writeThumbnail(context, media.getUri());
            ImageMessage content = ImageMessage.obtain(thumb != null ? thumb : media.getUri(), media.getUri(), isOriginal);
            mainHandler.post(() -> IMCenter.getInstance()
                    .sendMessage(Message.obtain(targetId, conversationType, content), null, null, null));
        });
    }

    /** A file URI of the written thumbnail, or null when the image cannot be read. */
    private static Uri writeThumbnail(Context context, Uri image) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(image)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(image)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            File dir = new File(context.getCacheDir(), "rong_thumbs");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, UUID.randomUUID() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return Uri.fromFile(file);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
