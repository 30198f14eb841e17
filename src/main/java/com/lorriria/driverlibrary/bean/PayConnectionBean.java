/*
 * Wraps one PayBean in a public data field and holds nothing else.
 */
package com.lorriria.driverlibrary.bean;

public class PayConnectionBean {
    public PayBean data;
}
