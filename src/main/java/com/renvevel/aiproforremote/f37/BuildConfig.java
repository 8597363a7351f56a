package com.renvevel.aiproforremote.f37;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "jp.pioneer.mbg.DriveRecorderInterface";
    public static final String BUILD_TYPE = "noSign";
    public static final int VERSION_CODE = 42;
    public static final String VERSION_NAME = "2.2.3";
}
