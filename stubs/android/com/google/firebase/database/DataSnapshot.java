// Stand-in for the Firebase Realtime Database client (not served by any registry here): an
// immutable copy of one node of the tree. Children come in Firebase's order: by key (integer keys
// first, numerically), or by the value of one child when the query asked orderByChild.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, node, null);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue(), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                int byChild = orderBy == null ? 0 : compareValues(a.child(orderBy).value, b.child(orderBy).value);
                return byChild != 0 ? byChild : compareKeys(a.key, b.key);
            }
        });
        return children;
    }

    /** The value as the class asked for (String, Long, Double, Boolean); anything else throws. */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (!(value instanceof Map) && type.isInstance(value)) return type.cast(value);
        throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }

    private static int compareKeys(String a, String b) {
        boolean aInt = a.matches("0|-?[1-9][0-9]{0,8}"), bInt = b.matches("0|-?[1-9][0-9]{0,8}");
        if (aInt && bInt) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return aInt != bInt ? (aInt ? -1 : 1) : a.compareTo(b);
    }

    /** Firebase's order of values: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) return byRank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        return v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }
}
