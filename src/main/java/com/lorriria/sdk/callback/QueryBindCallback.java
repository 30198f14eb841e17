/*
 * Answers a bind query with a single yes-or-no result through isBind.
 */
package com.lorriria.sdk.callback;

public interface QueryBindCallback {
    void isBind(boolean bound);
}
