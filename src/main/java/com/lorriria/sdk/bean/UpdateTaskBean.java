/*
 * Holds a single int, redPoint, which stays 0 when never set.
 */
package com.lorriria.sdk.bean;

public class UpdateTaskBean {
    public int redPoint;
}
