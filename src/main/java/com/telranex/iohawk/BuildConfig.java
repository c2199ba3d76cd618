package com.telranex.iohawk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telranex.iohawk";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2024-03-28";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.9";
}
