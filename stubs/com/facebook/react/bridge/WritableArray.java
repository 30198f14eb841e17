// Stand-in for React Native's WritableArray: a Java list; toString shows its contents.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableArray {

    private final ArrayList<Object> mValues = new ArrayList<>();

    public void pushMap(WritableMap value) {
        mValues.add(value);
    }

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
