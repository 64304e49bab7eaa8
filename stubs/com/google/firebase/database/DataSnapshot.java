// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served): the value
// at a path when it was read.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final FirebaseDatabase db;
    private final String path;

    DataSnapshot(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        for (String child : db.children(path)) out.add(new DataSnapshot(db, child));
        return out;
    }

    /** The stored value as type (a copy), or null when the path holds none. */
    public <T> T getValue(Class<T> type) {
        Object value = db.values.get(path);
        if (value == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(value), type);
    }
}
