package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for firebase-database's DataSnapshot, which is not served: a node of the database
 * tree. Values take Firebase's Java forms: objects are Maps, objects whose keys are mostly the
 * indices 0..n-1 (and JSON arrays) are Lists, integers are Longs, other numbers Doubles, then
 * Strings and Booleans. Nulls and empty objects do not exist, as in Firebase. Children come in
 * Firebase's key order: integer keys first by value, then the other keys as strings.
 */
public class DataSnapshot {

    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
                }
            }
        }
        return children;
    }

    /** True when there is data at the relative path (segments separated by '/'). */
    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    /** The node at the relative path (segments separated by '/'); its value is null if absent. */
    public DataSnapshot child(String path) {
        String name = key;
        Object node = value;
        // Empty segments are skipped and keys are not checked; Firebase's child and hasChild throw
        // a DatabaseException for paths containing '.', '#', '$', '[' or ']'.
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            name = segment;
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(segment);
            } else if (node instanceof List) {
                Integer index = intKey(segment);
                List<?> list = (List<?>) node;
                node = index != null && index >= 0 && index < list.size() ? list.get(index) : null;
            } else {
                node = null;
            }
        }
        return new DataSnapshot(name, node);
    }

    public Object getValue() {
        return value;
    }

    /** Turns a value parsed by org.json into Firebase's Java form (see the class comment). */
    static Object fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                putChild(children, name, object.opt(name));
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                putChild(children, String.valueOf(i), array.opt(i));
            }
        } else if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        } else {
            return json;
        }
        if (children.isEmpty()) {
            return null;
        }
        Integer last = intKey(children.lastKey());
        if (intKey(children.firstKey()) == null || intKey(children.firstKey()) < 0
                || last == null || last >= 2 * children.size()) {
            return children;
        }
        // Every key is an index (integer keys sort first, so the last key being one means all
        // are) and more than half the slots are filled: Firebase reads this as an array.
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            list.add(children.get(String.valueOf(i)));
        }
        return list;
    }

    private static void putChild(Map<String, Object> children, String name, Object json) {
        Object child = fromJson(json);
        if (child != null) {
            children.put(name, child);
        }
    }

    /** The key as an int if it is one written in plain form ("7", "-3"; not "07" or "+7"). */
    private static Integer intKey(String name) {
        try {
            int n = Integer.parseInt(name);
            return String.valueOf(n).equals(name) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
