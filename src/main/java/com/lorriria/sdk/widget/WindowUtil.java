package com.lorriria.sdk.widget;

/**
 * Held by ModoUtil as a field type only.
 */
public class WindowUtil {
}
