// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served): one
// in-process tree for the whole run. Values are kept by path ("chat/x/messages/-0001"); the
// listeners of a path hear at once of each write or removal under it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final TreeMap<String, Object> values = new TreeMap<>();
    final List<Object[]> listeners = new ArrayList<>();
    int pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.clean(path));
    }

    /** The direct children of path (their full paths), in key order. */
    List<String> children(String path) {
        List<String> out = new ArrayList<>();
        String prefix = path.isEmpty() ? "" : path + "/";
        for (String key : values.tailMap(prefix).keySet()) {
            if (!key.startsWith(prefix)) break;
            int end = key.indexOf('/', prefix.length());
            String child = end < 0 ? key : key.substring(0, end);
            if (!out.contains(child)) out.add(child);
        }
        return out;
    }

    static boolean under(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    /** Tells the listeners of changed (written or removed); removed: the child paths it took away. */
    void changed(String changed, List<String> added, List<String> removed) {
        for (Object[] l : new ArrayList<>(listeners)) {
            String path = (String) l[0];
            if (l[1] instanceof ValueEventListener) {
                if (under(changed, path) || under(path, changed)) {
                    ((ValueEventListener) l[1]).onDataChange(new DataSnapshot(this, path));
                }
            } else {
                ChildEventListener listener = (ChildEventListener) l[1];
                for (String child : children(path)) {
                    if (added.contains(child)) listener.onChildAdded(new DataSnapshot(this, child), null);
                    else if (under(changed, child)) listener.onChildChanged(new DataSnapshot(this, child), null);
                }
                for (String child : removed) {
                    if (child.substring(0, Math.max(child.lastIndexOf('/'), 0)).equals(path)) {
                        listener.onChildRemoved(new DataSnapshot(this, child));
                    }
                }
            }
        }
    }
}
