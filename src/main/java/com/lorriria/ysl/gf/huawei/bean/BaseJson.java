/*
 * Generic response wrapper holding a payload, a numeric status and a message. getCode exposes the
 * status field.
 */
package com.lorriria.ysl.gf.huawei.bean;

import java.io.Serializable;

public class BaseJson<T> implements Serializable {

    private T data;

    private Integer status;

    private String msg;

    public T getData() {
        return data;
    }

    public Integer getCode() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Comparing against a boxed 1 makes a null status count as failure instead of throwing, so
     * only exactly 1 succeeds.
     */
    public boolean isSuccess() {
        return Integer.valueOf(1).equals(status);
    }
}
