/*
 * Builds and caches a device identifier, and also cleans up the model name and filters MAC
 * addresses. getDeviceId reads ANDROID_ID and hands it, or an empty string, to buildUdid.
 * buildUdid turns it into a dash-free UUID after the prefix, keeps it in the shared udid field and
 * persists it under a fixed key.
 */
package app.device.core;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import ad.mediation.price.CommonUtils;
import helper.text.builder.LogPrefixBuilder;
import kernel.base.AppInfo;

public final class DeviceIdUtils {
    /**
     * Holds the ID that buildUdid built last. It is volatile so a read on another thread sees the
     * latest write.
     */
    public static volatile String udid;

    // The suffix "2" marks an ID derived from ANDROID_ID, "9" a random one.
    public static String getDeviceId(String prefix) {
        // Any exception in this block falls through to the random-ID path below.
        try {
            String androidId = Settings.Secure.getString(AppInfo.context.getContentResolver(), "android_id");
            // This fixed ANDROID_ID value is treated as missing.
            if ("9774d56d682e549c".equals(androidId)) {
                androidId = "";
            } else if (androidId == null) {
                androidId = "";
            }

            if (!TextUtils.isEmpty(androidId)) {
                return buildUdid(prefix + "2", androidId);
            }
        } catch (Exception ignored) {
        }
        return buildUdid(prefix + "9", "");
    }

    public static String buildUdid(String prefix, String androidId) {
        boolean isEmpty = androidId.equals("");
        StringBuilder builder = LogPrefixBuilder.createPrefix(prefix);
        // A non-empty ID gives a name-based UUID, so the same ANDROID_ID always yields the same 32
        // hex characters. An empty one gives a new random UUID on every call, so the "9" path is
        // not stable across calls.
        udid = builder.append((isEmpty ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes())).toString().replace("-", "")).toString();
        CommonUtils.putValue("KERNEL_KEY_UDID", udid);
        return udid;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        // The pattern \s* strips all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null
        // model gives "".
        return model != null ? model.trim().replaceAll("\\s*", "") : "";
    }

    public static boolean isValidMacAddress(String mac, String... excluded) {
        // With no exclusion list, only the fixed default address is rejected. A supplied list
        // replaces that check rather than adding to it.
        if (excluded == null || excluded.length == 0) {
            return !"02:00:00:00:00:00".equals(mac);
        }
        for (String candidate : excluded) {
            if (mac.equals(candidate)) {
                return false;
            }
        }
        return true;
    }
}
