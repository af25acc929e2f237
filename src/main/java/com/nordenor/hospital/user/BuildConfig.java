package com.nordenor.hospital.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nordenor.hospital.user";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armv7";
  public static final int VERSION_CODE = -2124666994;
  public static final String VERSION_NAME = "2022.03.17-26";
}
