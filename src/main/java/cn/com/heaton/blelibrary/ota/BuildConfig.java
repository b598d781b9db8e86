package cn.com.heaton.blelibrary.ota;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class BuildConfig {
  public static final boolean DEBUG = true;
}
