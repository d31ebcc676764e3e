package com.vivo.mobad;

/** Stand-in for the vivo ad SDK's resources (the SDK can't be had here): its names point at the app's. */
public final class R {
    public static final class color {
        public static final int colorAccent = com.zj.camera.pictorial.R.color.colorAccent;
    }
}
