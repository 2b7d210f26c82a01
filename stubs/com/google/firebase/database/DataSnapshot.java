// Stands in for Firebase's DataSnapshot (com.google.firebase.database): one node of the JSON tree.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /**
     * Converts the node to the indicator subclass's type argument: numbers to Long (Integer where
     * the type says Integer), objects to HashMap, arrays to ArrayList, strings to String.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Type type = ((ParameterizedType) indicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) convert(node, type);
    }

    private static Object convert(Object value, Type type) {
        // Unlike Firebase, a class type is not bound as a bean; objects stay HashMap.
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[] {Object.class, Object.class};
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.opt(key), arguments[1]));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), arguments[0]));
            }
            return list;
        }
        if (value instanceof Number) {
            // Unlike Firebase, which keeps fractions as Double, every non-Integer number becomes
            // Long here, so 2.5 gives 2.
            return type == Integer.class ? (Object) ((Number) value).intValue() : (Object) ((Number) value).longValue();
        }
        return value == JSONObject.NULL ? null : value;
    }
}
