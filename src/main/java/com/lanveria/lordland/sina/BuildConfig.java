package com.lanveria.lordland.sina;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanveria.lordland.sina";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sina";
  public static final int VERSION_CODE = 1860;
  public static final String VERSION_NAME = "8.6.0";
}
