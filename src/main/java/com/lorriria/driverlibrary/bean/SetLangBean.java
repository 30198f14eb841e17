/*
 * Holds one language string, read-only, and checks nothing.
 */
package com.lorriria.driverlibrary.bean;

public class SetLangBean {
    private String language;

    public String getLanguage() {
        return language;
    }
}
