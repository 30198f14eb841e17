package com.lorriria.ysl.gf.huawei.update;

/**
 * The data of UpdateHttp's answer (ModoBaseJson<AppUpdateBean>). Nothing in the app reads a field
 * of it yet, so it declares none.
 */
public class AppUpdateBean {
}
