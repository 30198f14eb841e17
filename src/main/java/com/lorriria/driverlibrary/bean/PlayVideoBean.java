/*
 * Holds one int type, read-only, which is zero when never set.
 */
package com.lorriria.driverlibrary.bean;

public class PlayVideoBean {
    private int type;

    public int getType() {
        return type;
    }
}
