package com.lorriria.sdk.bean;

/**
 * Answer to the order creation: status 0 with the order uuid as data.
 */
public class OrderInitModel {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
