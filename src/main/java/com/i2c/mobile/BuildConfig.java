package com.i2c.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.i2c.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_objectDetection = "withObjectDetection";
  public static final String FLAVOR_tesseract = "withTesseract";
  public static final String FLAVOR = "withObjectDetectionWithTesseract";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
