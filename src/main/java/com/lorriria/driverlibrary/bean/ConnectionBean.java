package com.lorriria.driverlibrary.bean;

/**
 * Envelope of every J2N/N2J message: the event name, its payload and an error text.
 */
public class ConnectionBean<T> {
    public String event;
    public T data;
    public String err;
    public boolean isAgree;
}
