// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not served here:
// one JSON tree held in memory for the process, with no server. Listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    private final Map<ValueEventListener, Object> delivered = new LinkedHashMap<>();
    private long lastPushTime;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A key unique in this process that sorts in creation order. */
    synchronized String pushKey() {
        // Firebase push ids are 20 characters and include random ones; these keys differ in form
        // but also sort by creation.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-%015d", lastPushTime);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    /** A snapshot's own copy, so that later writes leave it as it was. */
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put(entry.getKey().toString(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            // A root write keeps only a Map, and any other value leaves the tree empty, where
            // Firebase would store it as the root's value.
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            write(root, path, 0, value);
        }
        for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
            deliver(entry.getKey(), entry.getValue(), false);
        }
    }

    /** Sets the value under path[index..] in node; a node left empty is removed, as Firebase keeps no empty nodes. */
    @SuppressWarnings("unchecked")
    private static void write(Map<String, Object> node, List<String> path, int index, Object value) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            child = new TreeMap<String, Object>();
        }
        write((Map<String, Object>) child, path, index + 1, value);
        if (((Map<String, Object>) child).isEmpty()) {
            node.remove(key);
        } else {
            node.put(key, child);
        }
    }

    synchronized void listen(ValueEventListener listener, Query query) {
        listeners.put(listener, query);
        deliver(listener, query, true);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
        delivered.remove(listener);
    }

    private void deliver(final ValueEventListener listener, Query query, boolean always) {
        final DataSnapshot snapshot = query.snapshot();
        if (always || !Objects.equals(delivered.get(listener), snapshot.getValue())) {
            delivered.put(listener, snapshot.getValue());
            post(() -> listener.onDataChange(snapshot));
        }
    }

    /** Turns a value mapped by Gson into what the database stores: String, Long, Double, Boolean or Map. */
    static Object plain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isString()) {
                return primitive.getAsString();
            }
            double number = primitive.getAsDouble();
            return number == Math.rint(number) ? (Object) primitive.getAsLong() : (Object) number;
        }
        if (element.isJsonObject() && element.getAsJsonObject().has(".sv")) {
            return System.currentTimeMillis();
        }
        Map<String, Object> map = new TreeMap<>();
        if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                putPlain(map, String.valueOf(i), element.getAsJsonArray().get(i));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                putPlain(map, entry.getKey(), entry.getValue());
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putPlain(Map<String, Object> map, String key, JsonElement element) {
        Object value = plain(element);
        if (value != null) {
            map.put(key, value);
        }
    }
}
