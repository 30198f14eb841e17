/*
 * One public content string, which is null unless set.
 */
package com.lorriria.driverlibrary.bean;

public class CopyContent {
    public String content;
}
