// Stand-in for GsonFactory (com.hjq.gson.factory), which no registry serves: told when a JSON value does not
// fit the type it is parsed into (the value is then skipped instead of failing the whole parse).
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

public interface JsonCallback {

    /**
     * @param typeToken the type that was expected
     * @param fieldName the JSON name the value sat under, or null (top level or array element)
     * @param jsonToken what the JSON held instead
     */
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
