package com.ht.sdk.mid;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ht.sdk.mid";
  public static final String BUILD_TYPE = "release";
  // Field from gradle configuration
  public static final int sdkVersion = 1010;
  // Field from gradle configuration
  public static final String server = "aHR0cHM6Ly9wbGF0Zm9ybS1hcGkuZmx5b3V4aS5jbg==";
  // Field from gradle configuration
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
}
