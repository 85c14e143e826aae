package com.zensaria.okhttp3.internal;

/** Returns the version of this okhttp release. */
public final class Version {
  private Version() {
  }

  public static String userAgent() {
    // Fixed User-Agent string reported by this bundled HTTP client.
    return "okhttp/3.8.0";
  }
}
