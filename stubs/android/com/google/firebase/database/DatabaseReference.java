// Stand-in for the Firebase Realtime Database client (not served by any registry here): a
// location in the database's in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        for (String key : pathString.split("/")) if (!key.isEmpty()) child.add(key);
        return new DatabaseReference(db, child);
    }

    /** Removes the node now; the value listeners concerned hear of it, then the task completes. */
    public Task<Void> removeValue() {
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        db.remove(path);
        db.main.post(new Runnable() {
            @Override
            public void run() {
                done.setResult(null);
            }
        });
        return done.getTask();
    }
}
