package com.torretia.zlbunify;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torretia.zlbunify";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_OAK";
  public static final String UTSVersion = "34334635444344";
  public static final int VERSION_CODE = 260;
  public static final String VERSION_NAME = "2.6.0";
}
