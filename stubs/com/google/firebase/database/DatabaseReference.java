// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served): a path of
// the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    static String clean(String path) {
        return path == null ? "" : path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, clean(path + "/" + child));
    }

    /** A new child whose key sorts after the earlier ones. */
    public DatabaseReference push() {
        // Keys here come from a counter, such as -00000001, not the time-based random keys
        // Firebase makes.
        return child(String.format("-%08d", ++db.pushCount));
    }

    public Task<Void> setValue(Object value) {
        List<String> before = new ArrayList<>();
        for (Object[] l : db.listeners) before.addAll(db.children((String) l[0]));
        db.values.subMap(path + "/", path + "/\uffff").clear();
        db.values.put(path, value);
        List<String> added = new ArrayList<>();
        for (Object[] l : db.listeners) {
            for (String child : db.children((String) l[0])) if (!before.contains(child) && !added.contains(child)) added.add(child);
        }
        db.changed(path, added, new ArrayList<>());
        return new Task<>(null, null);
    }

    public Task<Void> removeValue() {
        List<String> removed = new ArrayList<>();
        for (Object[] l : db.listeners) {
            for (String child : db.children((String) l[0])) if (FirebaseDatabase.under(child, path) && !removed.contains(child)) removed.add(child);
        }
        db.values.remove(path);
        db.values.subMap(path + "/", path + "/\uffff").clear();
        db.changed(path, new ArrayList<>(), removed);
        return new Task<>(null, null);
    }

    /** The listener hears the current value at once, then each change under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.add(new Object[]{path, listener});
        // The first value arrives before this returns; Firebase delivers it later, on the main
        // thread.
        listener.onDataChange(new DataSnapshot(db, path));
        return listener;
    }

    /** The listener hears the current children at once, then each added, changed or removed one. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listeners.add(new Object[]{path, listener});
        for (String child : db.children(path)) listener.onChildAdded(new DataSnapshot(db, child), null);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // Removes the listener at every path, not only this one.
        db.listeners.removeIf(l -> l[1] == listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.listeners.removeIf(l -> l[1] == listener);
    }
}
