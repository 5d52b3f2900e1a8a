/*
 * Shared constants and mutable static strings: app package name and data folder path, product and
 * device identifiers, the OS version, preference key names, the database file name and field names
 * for status and message values.
 */
package com.dranelix.reloxlabs.utils;

import android.os.Build;

public class Tags {
    public static String PACKAGENAME = "com.dranelix.reloxlabs";
    /**
     * Computed once at class load, so later assigning PACKAGENAME leaves this as
     * "/Android/data/com.dranelix.reloxlabs/".
     */
    public static String FOLDERPATH = "/Android/data/" + PACKAGENAME + "/";

    public static String PRODUCTID = "1";
    public static String deviceType = "android_phone";

    /**
     * Read once at class load from the platform's user-visible release string.
     */
    public static String ANDROID_DEVICE_VERSION = Build.VERSION.RELEASE;

    public static final int WHAT = 1;

    public static String INTENT_TAG_LANG_OBJECT = "INTENT_TAG_LANG_OBJECT";
    public static final String SHARED_PREFRENCE_LANGUAGE = "SHARED_PREFRENCE_LANGUAGE";

    public static String SHARED_PREFERENCE_LANGUAGE = "SHARED_PREFERENCE_LANGUAGE";
    /**
     * Starts empty and is not final, so any code may assign it at runtime.
     */
    public static String AUTHKEY= "";
    public static final String DB_NAME = "Provider.sqlite";

    public static String PARAM_STATUS = "status";
    public static String PARAM_MSG = "message";


    public static final String SHARED_PREFRENCE_LANGUAGE_CODE = "";

    public static String backPressCall="";

    public static String TAG_DATE_STAMP_VITAL ="TAG_DATE_STAM_VITAL";
    public static String TAG_TIME_STAMP_VITAL ="TAG_TIME_STAMP_VITAL";

}
