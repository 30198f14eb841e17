/*
 * Holds one public account id string, with no accessors or checks.
 */
package com.lorriria.driverlibrary.bean;

public class AccountBean {
    public String accountId;
}
