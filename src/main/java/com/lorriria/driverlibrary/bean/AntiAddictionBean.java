/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.lorriria.driverlibrary.bean;

public class AntiAddictionBean {
}
