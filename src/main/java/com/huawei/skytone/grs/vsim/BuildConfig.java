package com.huawei.skytone.grs.vsim;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.skytone.grs.vsim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_onlineChina";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from product flavor: onlineChina
  public static final String FLAVOR_env = "_online";
  public static final String FLAVOR_region = "china";
}
