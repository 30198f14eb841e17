/*
 * Holds one area string, read-only, and checks nothing.
 */
package com.lorriria.driverlibrary.bean;

public class AreaBean {
    private String area;

    public String getArea() {
        return area;
    }
}
