package com.gardaza;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gardaza";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "2.1.13";
  // Fields from build type: release
  public static final String CONFIG_URL = "https://static.config.example/storage/mobile/conf/conf-app-and-20170926.json";
}
