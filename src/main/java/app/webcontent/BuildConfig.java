package app.webcontent;

/** Build config. */
public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "app.mylekha.webcontent_converter";
  public static final String buildType = "release";
}
