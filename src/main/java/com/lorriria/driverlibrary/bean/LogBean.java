/*
 * A log level string and an untyped Object text payload.
 */
package com.lorriria.driverlibrary.bean;

public class LogBean {
    public String logLvl;
    public Object text;
}
