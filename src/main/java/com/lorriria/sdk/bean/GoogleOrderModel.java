package com.lorriria.sdk.bean;

/**
 * Answer to the Google order creation; its content is not read.
 */
public class GoogleOrderModel {
}
