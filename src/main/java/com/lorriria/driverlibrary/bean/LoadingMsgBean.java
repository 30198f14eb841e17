/*
 * Public title and message strings, both null unless set.
 */
package com.lorriria.driverlibrary.bean;

public class LoadingMsgBean {
    public String title;
    public String msg;
}
