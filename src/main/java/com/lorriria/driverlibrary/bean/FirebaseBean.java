package com.lorriria.driverlibrary.bean;

public class FirebaseBean {
    public String evenCode;
    public String platform;
    /**
     * Left as Object so Gson yields a LinkedTreeMap of the event parameters.
     */
    public Object param;
}
