/*
 * A single public path field, read and written directly.
 */
package com.lorriria.sdk.bean;

public class AgreementBean {
    public String path;
}
