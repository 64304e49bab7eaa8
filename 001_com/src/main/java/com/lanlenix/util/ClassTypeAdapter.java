/*
 * Gson adapter that writes a Class as its fully qualified name and reads it back with
 * Class.forName, passing JSON null through as null. An unknown class name on read becomes an
 * IOException wrapping the ClassNotFoundException.
 */
package com.lanlenix.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class ClassTypeAdapter extends TypeAdapter<Class<?>> {
    @Override
    public void write(JsonWriter out, Class<?> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getName());
    }

    @Override
    public Class<?> read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            return Class.forName(in.nextString());
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
