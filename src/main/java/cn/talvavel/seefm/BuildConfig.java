package cn.talvavel.seefm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.talvavel.seefm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 262;
  public static final String VERSION_NAME = "2.6.2";
  public static final String VERSION_DETAIL = "2.6.2.1108";
  public static final boolean DEBUG_LOG = false;
  public static final int OS_TYPE = 3;
}
