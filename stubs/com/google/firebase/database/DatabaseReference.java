// Stand-in for Firebase Realtime Database's DatabaseReference: see FirebaseDatabase.java.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, append(this.path, path));
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores a String, number, Boolean, Map, ServerValue.TIMESTAMP or an object by its fields; null removes. */
    public Task<Void> setValue(Object value) {
        database.write(path, FirebaseDatabase.plain(new Gson().toJsonTree(value)));
        // The task is already complete, where Firebase completes it only once the server accepts
        // the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
