package com.lorriria.sdk.bean;

/**
 * Response envelope of the SDK server: {"status": 0, "msg": "...", "data": ...}. Status 0 is
 * success, as in the SDK's other models.
 */
public class ModoBaseJson<T> {
    private int status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return status == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
