/*
 * Loading progress as int total and cur, plus two display texts.
 */
package com.lorriria.driverlibrary.bean;

public class LoadingBean {
    public int total;
    public int cur;
    public String proText;
    public String tipText;
}
