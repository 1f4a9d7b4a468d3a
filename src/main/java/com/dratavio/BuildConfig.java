package com.dratavio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dratavio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "3.11.2";
  // Fields from build type: release
  public static final String API_BASE_PATH = "/dratavio/";
  public static final String API_BASE_PATH_RETROFIT = "/dratavio";
  public static final Boolean CRASH_REPORT_ENABLED = true;
  public static final String DOMAIN = "https://api.app-backend.example";
  public static final Boolean LOGGER_ENABLED = true;
  public static final Boolean MIXPANEL_EVENTS = true;
  public static final Long UPDATE_LOCATION_INTERVAL_IN_MILISECONDS = 3600000L;
}
