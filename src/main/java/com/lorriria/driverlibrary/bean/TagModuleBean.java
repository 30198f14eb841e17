package com.lorriria.driverlibrary.bean;

/**
 * Kept only to be logged again with a JS error; no field is read.
 */
public class TagModuleBean {
}
