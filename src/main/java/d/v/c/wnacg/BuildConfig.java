package d.v.c.wnacg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "d.v.c.wnacg";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2025041706;
  public static final String VERSION_NAME = "202504170650";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
