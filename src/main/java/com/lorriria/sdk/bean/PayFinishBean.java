package com.lorriria.sdk.bean;

/**
 * Result posted by the pay page; "-2" when its payload could not be read.
 */
public class PayFinishBean {
    public String orderStatus;
}
