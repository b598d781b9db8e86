// Stand-in for EasyHttp (com.hjq.http), which no registry serves: a File that really is a content:// Uri
// (Android 10+ scoped storage), so it can be shown by Uri and uploaded as a multipart part from the
// ContentResolver.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileContentResolver extends File {

    private final ContentResolver contentResolver;
    private final Uri contentUri;
    private final String fileName;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        // The File path is only the display name: the bytes live behind the Uri.
        super(fileName);
        this.contentResolver = context.getContentResolver();
        this.contentUri = uri;
        this.fileName = fileName;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public String getName() {
        return fileName;
    }

    /** The MIME type the provider reports, or null. */
    public String getContentType() {
        return contentResolver.getType(contentUri);
    }

    public InputStream openInputStream() throws FileNotFoundException {
        InputStream in = contentResolver.openInputStream(contentUri);
        if (in == null) {
            throw new FileNotFoundException(contentUri.toString());
        }
        return in;
    }
}
