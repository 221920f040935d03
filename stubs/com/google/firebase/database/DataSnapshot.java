/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value of one node
 * of the JSON document.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The children of an object node, in key order; none for any other node. */
    public Iterable<DataSnapshot> getChildren() {
        TreeMap<String, DataSnapshot> children = new TreeMap<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String child = keys.next();
                children.put(child, new DataSnapshot(child, object.opt(child)));
            }
        }
        return new ArrayList<>(children.values());
    }

    /**
     * Creates the class through its no-argument constructor and fills it through the String
     * setter of each field of this node (setTitle for "title").
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        try {
            T result = valueType.getConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (name.length() > 3 && name.startsWith("set") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == String.class) {
                    String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (object.has(field)) {
                        method.invoke(result, object.getString(field));
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException("Could not fill " + valueType.getName() + " from " + key, e);
        }
    }
}
