package com.mivetor.hp.banistatus;

public final class BuildConfig {

  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.mivetor.hp.banistatus";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "3.646";

  public static final int VERSION_CODE = 59;

}
