/*
 * Getters only; data holds the order currency and amount and is null when absent.
 */
package com.lorriria.sdk.bean;

/**
 * Answer to a purchase confirmation; status 0 is success.
 */
public class GooglePayModel {
    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String currency;
        /**
         * A double, so an amount such as 4.99 is kept as a binary floating-point value, not an
         * exact decimal.
         */
        private double orderAmount;

        public String getCurrency() {
            return currency;
        }

        public double getOrderAmount() {
            return orderAmount;
        }
    }
}
