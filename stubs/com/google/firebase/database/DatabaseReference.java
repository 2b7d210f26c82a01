// Stands in for Firebase's DatabaseReference (com.google.firebase.database): a path in the JSON
// tree of FirebaseDatabase, read once with addListenerForSingleValueEvent.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Arrays;

public class DatabaseReference {

    private final String[] path;

    DatabaseReference(String... path) {
        this.path = path;
    }

    /**
     * Unlike Firebase, the key is neither checked for forbidden characters nor split at slashes,
     * so "a/b" stays one key.
     */
    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(childPath);
    }

    /**
     * Delivers the value once, posted to the main looper. A path that does not exist gives a
     * snapshot whose value is null; a database file that can't be read gives onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    node = FirebaseDatabase.load();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e));
                    return;
                }
                for (String key : path) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
