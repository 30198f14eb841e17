/*
 * Holds one url string, read-only, and checks nothing.
 */
package com.lorriria.driverlibrary.bean;

public class ModoEnterFanPageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
