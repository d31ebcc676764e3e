/*
 * Computes device and ROM flags once, when the class loads, from Build fields and system
 * properties read through PropertyReader, and exposes them as constants. isSupported is filled
 * from isRomFeatureEnabled during that same static initialization, so a patch must be in place
 * before class load to change it.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BuildInfo extends Build {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean isDevVersion;
    public static final boolean isReleaseBuild;
    public static final boolean isSameDevice;
    public static final boolean isSpecialRom;
    public static final boolean isSupported;
    public static final boolean isVendorRom;
    public static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    static {
        String incremental = Build.VERSION.INCREMENTAL;
        // An empty or missing incremental version counts as not a dev version, and the pattern
        // match is skipped.
        boolean devVersion = !TextUtils.isEmpty(incremental) && incremental.matches(mimo_1011.s.s.s.d(new byte[]{}, ""));
        isDevVersion = devVersion;
        String buildType = Build.TYPE;
        // A build counts as release only if its type equals the expected string and the dev check
        // above failed, so a dev version never counts as release.
        isReleaseBuild = mimo_1011.s.s.s.d(new byte[]{}, "").equals(buildType) && !devVersion;
        isVendorRom = PropertyReader.get(mimo_1011.s.s.s.d(new byte[]{}, ""), "").endsWith(mimo_1011.s.s.s.d(new byte[]{}, "")) || PropertyReader.get(mimo_1011.s.s.s.d(new byte[]{}, ""), "").endsWith(mimo_1011.s.s.s.d(new byte[]{}, ""));
        String deviceValue = PropertyReader.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
        isSameDevice = mimo_1011.s.s.s.d(new byte[]{}, "").equals(deviceValue);
        isSpecialRom = PropertyReader.get(mimo_1011.s.s.s.d(new byte[]{}, ""), "").contains(mimo_1011.s.s.s.d(new byte[]{}, ""));
        isSupported = isRomFeatureEnabled();
    }

    /**
     * Always throws, so the class serves only as a holder of static flags.
     */
    public BuildInfo() throws InstantiationException {
        throw new InstantiationException(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    public static boolean isRomFeatureEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2467, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : PropertyReader.get(mimo_1011.s.s.s.d(new byte[]{}, "")).contains(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }
}
