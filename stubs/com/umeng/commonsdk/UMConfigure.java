package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common): the served AAR does not load under
 * Robolectric (its classes fail bytecode verification). No network: events are logged and counted.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean initialized;
    public static boolean processEvent;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
        Log.i("UMConfigure", "init " + appKey + " channel " + channel);
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
