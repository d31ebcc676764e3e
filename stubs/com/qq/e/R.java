package com.qq.e;

/** Stand-in for the GDT ad SDK's resources (the SDK can't be had here): its names point at the app's. */
public final class R {
    public static final class string {
        public static final int app_name = com.zj.camera.pictorial.R.string.app_name;
    }
}
