// Stand-in for GsonFactory (com.hjq.gson.factory), which no registry serves: one shared Gson that tolerates
// type mismatches: a value that cannot be read as its declared type is reported to the JsonCallback and
// read as null (a primitive field keeps its default), while the rest of the document parses normally.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonFactory {

    private static volatile JsonCallback sJsonCallback;
    private static volatile Gson sGson;

    private GsonFactory() {
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    public static Gson getSingletonGson() {
        Gson gson = sGson;
        if (gson == null) {
            synchronized (GsonFactory.class) {
                gson = sGson;
                if (gson == null) {
                    gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new TolerantFactory())
                            .create();
                    sGson = gson;
                }
            }
        }
        return gson;
    }

    /** Wraps every adapter: the value is read as a tree first, so a mismatch can be skipped whole. */
    private static final class TolerantFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    String path = in.getPath();
                    JsonElement tree = JsonParser.parseReader(in);
                    try {
                        return delegate.fromJsonTree(tree);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException
                             | UnsupportedOperationException e) {
                        JsonCallback callback = sJsonCallback;
                        if (callback != null) {
                            callback.onTypeException(type, fieldName(path), token);
                        }
                        return null;
                    }
                }
            };
        }

        /** "$.data.list[2].age" gives "age"; a path ending in an array index or "$" gives null. */
        private static String fieldName(String path) {
            if (path == null || path.endsWith("]")) {
                return null;
            }
            int dot = path.lastIndexOf('.');
            return dot < 0 ? null : path.substring(dot + 1);
        }
    }
}
