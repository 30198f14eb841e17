package com.lorriria.sdk.bean;

/**
 * A message from React Native: {"event": "...", "data": {...}}.
 */
public class RNBean<T> {
    public String event;
    public T data;
}
