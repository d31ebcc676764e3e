package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common): the served AAR does not load under
 * Robolectric (its classes fail bytecode verification). No network: events are logged and counted.
 */
public class AnalyticsConfig {
    /** The channel given to init, else the manifest's UMENG_CHANNEL meta-data, else null. */
    public static String getChannel(Context context) {
        if (UMConfigure.channel != null) {
            return UMConfigure.channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
