package com.lorriria.ysl.gf.huawei;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorriria.ysl.gf.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ch_huawei";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String REYUN_APPKEY = "YOUR_REYUN_APPKEY";
  public static final boolean IS_DEBUG = false;
  public static final int CHANNEL = 42;
  public static final String WX_KEY = "YOUR_WX_APP_ID";
  public static final String WX_SECRET = "YOUR_WX_SECRET";
}
