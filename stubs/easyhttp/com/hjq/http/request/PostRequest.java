// Stand-in for EasyHttp (com.hjq.http), which no registry serves: a POST, whose parameters make the body:
// one JSON object, or a form (multipart when a parameter is a File).
package com.hjq.http.request;

import android.webkit.MimeTypeMap;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.FileContentResolver;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class PostRequest extends HttpRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, HttpParams params, BodyType bodyType) {
        RequestBody body;
        if (bodyType == BodyType.FORM) {
            body = hasFile(params) ? multipartBody(params) : formBody(params);
        } else {
            body = RequestBody.create(GSON.toJson(params.getParams()), JSON);
        }
        return new Request.Builder().url(url).post(body);
    }

    private static boolean hasFile(HttpParams params) {
        for (Object value : params.getParams().values()) {
            if (value instanceof File) {
                return true;
            }
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    if (item instanceof File) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static RequestBody formBody(HttpParams params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    if (item != null) {
                        builder.add(entry.getKey(), String.valueOf(item));
                    }
                }
            } else {
                builder.add(entry.getKey(), String.valueOf(value));
            }
        }
        return builder.build();
    }

    private static RequestBody multipartBody(HttpParams params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    if (item != null) {
                        addPart(builder, entry.getKey(), item);
                    }
                }
            } else {
                addPart(builder, entry.getKey(), value);
            }
        }
        return builder.build();
    }

    private static void addPart(MultipartBody.Builder builder, String key, Object value) {
        if (value instanceof FileContentResolver) {
            FileContentResolver file = (FileContentResolver) value;
            builder.addFormDataPart(key, file.getName(), new ContentBody(file));
        } else if (value instanceof File) {
            File file = (File) value;
            builder.addFormDataPart(key, file.getName(), RequestBody.create(file, guessType(file.getName())));
        } else {
            builder.addFormDataPart(key, String.valueOf(value));
        }
    }

    private static MediaType guessType(String name) {
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        MediaType type = mime == null ? null : MediaType.parse(mime);
        return type == null ? OCTET_STREAM : type;
    }

    /** Streams a content:// file from its ContentResolver. */
    private static final class ContentBody extends RequestBody {

        private final FileContentResolver file;

        ContentBody(FileContentResolver file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            String mime = file.getContentType();
            MediaType type = mime == null ? null : MediaType.parse(mime);
            return type == null ? guessType(file.getName()) : type;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (InputStream in = file.openInputStream(); Source source = Okio.source(in)) {
                sink.writeAll(source);
            }
        }
    }
}
