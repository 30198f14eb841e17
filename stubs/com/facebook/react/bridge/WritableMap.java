// Stand-in for React Native's WritableMap: an ordered Java map; toString shows its contents.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WritableMap {

    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        mValues.put(key, value);
    }

    public boolean hasKey(String key) {
        return mValues.containsKey(key);
    }

    public String getString(String key) {
        return (String) mValues.get(key);
    }

    public HashMap<String, Object> toHashMap() {
        // This is a shallow copy that keeps Integers and nested stub objects; React Native returns
        // Doubles, HashMaps and ArrayLists.
        return new HashMap<>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
