package com.lanlenix.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson 相关工具
 */
public class LenientTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unused")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Asks for the next adapter after this factory, so the wrapper does not wrap itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                // Any failure yields null for this value and skips past it so the rest of the
                // document keeps parsing.
                try {
                    return delegate.read(in);
                } catch (Throwable e) {
                    //解析中遇到任何异常，直接跳过这个key的解析
                    skipValue(in);
                    return null;
                }
            }

            public final void skipValue(JsonReader in) throws IOException {
                // Nothing is consumed when the current container has no more elements.
                if (!in.hasNext()) {
                    return;
                }
                JsonToken nextTag = in.peek();
                if (nextTag == JsonToken.STRING) {
                    in.nextString();
                }
                else if (nextTag == JsonToken.BEGIN_ARRAY) {
                    in.beginArray();
                    skipValue(in);
                    in.endArray();
                }
                else if (nextTag == JsonToken.BEGIN_OBJECT) {
                    in.beginObject();
                    skipValue(in);
                    in.endObject();
                }
                else if (nextTag == JsonToken.END_ARRAY) {
                    in.endArray();
                }
                else if (nextTag == JsonToken.END_OBJECT) {
                    in.endObject();
                }
                else if (nextTag == JsonToken.NUMBER) {
                    // nextString consumes any numeric literal without range or format conversion.
                    in.nextString();
                }
                else if (nextTag == JsonToken.BOOLEAN) {
                    in.nextBoolean();
                }
                else if (nextTag == JsonToken.NAME) {
                    in.nextName();
                    skipValue(in);
                }
                else if (nextTag == JsonToken.NULL) {
                    in.nextNull();
                }
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
