package com.miui.zeus.mimo.sdk;

/** Stand-in for the MiMo ad SDK's resources (the SDK can't be had here): its names point at the app's. */
public final class R {
    public static final class style {
        public static final int AppTheme = com.zj.camera.pictorial.R.style.AppTheme;
    }
}
