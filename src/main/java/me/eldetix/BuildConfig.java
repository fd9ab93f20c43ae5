package me.eldetix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.eldetix.isic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "isic";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1";
  public static final Boolean FREE_USE = true;
  public static final Boolean ZLIB = true;
  public static final String SERVER_URL = "http://server.example";
}
