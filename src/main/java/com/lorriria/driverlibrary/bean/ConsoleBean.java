/*
 * One public enabled flag, which is false unless set.
 */
package com.lorriria.driverlibrary.bean;

public class ConsoleBean {
    public boolean enabled;
}
