// Stand-in for Firebase Realtime Database's DataSnapshot: see FirebaseDatabase.java.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(child.getKey().toString()), child.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : Query.append(new ArrayList<String>(), path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(ref == null ? null : ref.child(path), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /** String, Long, Double, Boolean or Map, or null when absent. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        // Maps through Gson by fields, where Firebase's own mapper uses public getters, setters
        // and fields, so results can differ for such classes.
        return value == null ? null : gson.fromJson(gson.toJsonTree(value), valueType);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
