package com.qq.e.comm.managers.setting;

/** Stand-in for the GDT ad SDK's settings (the SDK can't be had here): keeps what is set. */
public class GlobalSetting {
    private static boolean enableCollectAppInstallStatus = true;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

}
