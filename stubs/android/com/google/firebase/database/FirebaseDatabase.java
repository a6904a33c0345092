// Stand-in for the Firebase Realtime Database client (not served by any registry here): one
// in-memory tree per database URL, read once from "<host of the URL>.json" (a plain JSON export
// of the database) in the folder named by the system property "taxim.firebase" (none: empty tree).
// Listeners run on the main looper. reset() is for the test host only: it forgets every tree and
// listener, so the next getInstance reads its file again.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final Handler main = new Handler(Looper.getMainLooper());
    final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();
    private final Map<String, Object> root;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String host = URI.create(url).getHost();
        FirebaseDatabase db = INSTANCES.get(host);
        if (db == null) {
            db = new FirebaseDatabase(load(host));
            INSTANCES.put(host, db);
        }
        return db;
    }

    public static synchronized void reset() {
        for (FirebaseDatabase db : INSTANCES.values()) db.listeners.clear();
        INSTANCES.clear();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(String host) {
        String dir = System.getProperty("taxim.firebase");
        File file = new File(dir == null ? "" : dir, host + ".json");
        if (dir == null || !file.isFile()) return new LinkedHashMap<>();
        try (Scanner in = new Scanner(file, "UTF-8")) {
            return (Map<String, Object>) toJava(new JSONObject(in.useDelimiter("\\A").next()));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** JSON objects and arrays become maps (arrays keyed "0", "1"...), integers Long, null absent. */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof Integer) return ((Integer) json).longValue();
        if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) return json == JSONObject.NULL ? null : json;
        Map<String, Object> map = new LinkedHashMap<>();
        if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) put(map, String.valueOf(i), ((JSONArray) json).get(i));
        } else {
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(map, key, ((JSONObject) json).get(key));
            }
        }
        return map;
    }

    private static void put(Map<String, Object> map, String key, Object json) throws Exception {
        Object value = toJava(json);
        if (value != null) map.put(key, value);
    }

    /** A copy of the node at path, without empty nodes; null when nothing is there. */
    @SuppressWarnings("unchecked")
    Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            Object value = copy(e.getValue());
            if (value != null) out.put(e.getKey(), value);
        }
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings("unchecked")
    void remove(List<String> path) {
        Object parent = root;
        for (String key : path.subList(0, Math.max(0, path.size() - 1))) {
            parent = parent instanceof Map ? ((Map<String, Object>) parent).get(key) : null;
        }
        if (path.isEmpty()) root.clear();
        else if (parent instanceof Map) ((Map<String, Object>) parent).remove(path.get(path.size() - 1));
        for (Map.Entry<Query, ValueEventListener> entry : new ArrayList<>(listeners)) {
            List<String> other = entry.getKey().path;
            int n = Math.min(other.size(), path.size());
            if (other.subList(0, n).equals(path.subList(0, n))) deliver(entry.getKey(), entry.getValue(), entry);
        }
    }

    void listen(Query query, ValueEventListener listener) {
        Map.Entry<Query, ValueEventListener> entry = new AbstractMap.SimpleEntry<>(query, listener);
        listeners.add(entry);
        deliver(query, listener, entry);
    }

    /** Posts the current value at the query to the listener, unless entry is no longer registered. */
    void deliver(final Query query, final ValueEventListener listener, final Map.Entry<Query, ValueEventListener> entry) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (entry == null || listeners.contains(entry)) listener.onDataChange(query.snapshot());
            }
        });
    }
}
