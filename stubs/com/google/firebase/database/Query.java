// Stand-in for Firebase Realtime Database's Query: see FirebaseDatabase.java.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    /**
     * Only strings can be matched, and a string never equals a stored Long or Boolean here;
     * Firebase also offers equalTo for numbers and booleans.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot();
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(listener, this);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        if (orderBy == null || !(value instanceof Map)) {
            return new DataSnapshot(getRef(), value);
        }
        List<Map.Entry<?, ?>> children = new ArrayList<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            if (equalTo == null || equalTo.equals(orderValue(child))) {
                children.add(child);
            }
        }
        Collections.sort(children, (a, b) -> {
            Object x = orderValue(a), y = orderValue(b);
            int order = Integer.compare(rank(x), rank(y));
            if (order == 0 && rank(x) == 2) {
                order = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            } else if (order == 0 && (rank(x) == 1 || rank(x) == 3)) {
                order = x.toString().compareTo(y.toString());
            }
            // Ties use keys compared as strings, so 10 sorts before 9, where Firebase puts
            // integer-like keys first in numeric order.
            return order != 0 ? order : a.getKey().toString().compareTo(b.getKey().toString());
        });
        Map<Object, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<?, ?> child : children) {
            ordered.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(getRef(), ordered.isEmpty() ? null : ordered);
    }

    private Object orderValue(Map.Entry<?, ?> child) {
        return new DataSnapshot(null, child.getValue()).child(orderBy).getValue();
    }

    /** Firebase's order of kinds: absent, booleans, numbers, strings, objects. */
    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    static List<String> append(List<String> path, String childPath) {
        List<String> result = new ArrayList<>(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }
}
