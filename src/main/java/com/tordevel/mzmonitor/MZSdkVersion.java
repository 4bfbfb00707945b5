package com.tordevel.mzmonitor;

/**
 * This class defines the SDK version.
 * <p/>
 */

final class MZSdkVersion {

    /**
     * The version of the Android SDK in the string format.
     */

    public static final String MZ_ANDROID_SDK_VERSION_STRING = "a2.3";

    /**
     * Migration bundle tag, also used as the log tag.
     */

    public static final String MZ_ANDROID_SDK_MIGRAION_BUNDLE = "MZSDK:20131125";

}
