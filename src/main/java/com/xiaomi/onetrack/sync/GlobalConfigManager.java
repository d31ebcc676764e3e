/*
 * Keeps a server-side configuration in local preferences and derives timing intervals from it.
 * fetchConfig sends device and app details to the configured URL and hands the reply to
 * applyConfig. applyConfig stores the content, its hash and a new expiry one to two days ahead.
 * isExpired compares against that expiry, so refreshIfExpired fetches only when needed, and
 * scheduleUpdate runs the update on TaskExecutor instead of the caller's thread. getIntervals
 * reads the stored content into intervalCache and falls back to defaultIntervals when it finds no
 * valid entry.
 */
package com.xiaomi.onetrack.sync;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.ContextHolder;
import com.xiaomi.onetrack.crypto.Encryptor;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetworkUtil;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SysInfoUtil;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.strings.cipher.XorCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ResUtil.strings.format.builder.LogPrefixBuilder;

public class GlobalConfigManager {
    /**
     * 2 × 24 × 3600 × 1000 = 172,800,000 ms; isExpired treats an expiry further ahead than this as
     * invalid.
     */
    public static final long CACHE_EXPIRE_MS = 2 * 24 * 3600 * 1000L;

    public static final String TAG = XorCipher.decode(new byte[]{}, "");

    // K of interval id
    public static final String KEY_INTERVAL_ID = XorCipher.decode(new byte[]{}, "");
    // V of interval time
    public static final String KEY_INTERVAL_MS = XorCipher.decode(new byte[]{}, "");
    // List of interval
    public static final String KEY_INTERVALS = XorCipher.decode(new byte[]{}, "");

    public static final String EXTRA_INFO = XorCipher.decode(new byte[]{}, "");

    /**
     * Shared across threads and returned directly by getIntervals, so callers get the live map;
     * only entries with a positive id and a positive time are put.
     */
    public static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();


    /**
     * Update configuration in the background
     */
    public static void scheduleUpdate() {
        // Returns at once; the update runs later on TaskExecutor.
        TaskExecutor.execute(new ConfigUpdateTask());
    }

    /**
     * Refresh the configuration synchronously after checking the configuration expiration.
     */
    public static void refreshIfExpired() {
        // Fetches on the calling thread, so an expired config makes the caller wait for the
        // network request.
        if (isExpired()) {
            fetchConfig();
        } else {
            Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
        }
    }

    /**
     * Get the intervals from the cached configuration
     *
     * @return map of interval key-value, the defaults when none are configured
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            // Once filled, the cache is returned as is; nothing in this class clears it, so a
            // later applyConfig changes the result only while the cache is empty.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }

            String configData = ConfigPrefs.getConfig();
            if (!TextUtils.isEmpty(configData)) {
                JSONObject obj = new JSONObject(configData);
                JSONArray array = obj.optJSONArray(KEY_INTERVALS);
                // optInt gives 0 for absent keys, so an entry missing its id or time fails the
                // check below and is skipped; any exception while reading is logged and keeps the
                // entries put so far.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    int intervalId = item.optInt(KEY_INTERVAL_ID);
                    int intervalTime = item.optInt(KEY_INTERVAL_MS);
                    if (intervalId > 0 && intervalTime > 0) {
                        intervalCache.put(intervalId, intervalTime);
                    }
                }
            }

        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            String logText = LogPrefixBuilder.appendError(new byte[]{}, "", builder, e);
            Logger.debug(TAG, logText);
        }

        // Falls back to the defaults when no valid entry was found, e.g. no stored config gives
        // {1: 1000, 2: 15000, 3: 900000}.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    /**
     * Forced synchronization of configuration
     */
    public static void forceRefresh() {
        // Skips the expiry check but is still subject to shouldSkip inside fetchConfig.
        fetchConfig();
    }

    /**
     * Check whether the configuration is expired
     *
     * @return true for expired configuration, otherwise {@code false}
     */
    public static boolean isExpired() {
        // Without network the config counts as fresh, so refreshIfExpired does not try a fetch.
        if (!NetworkUtil.isAvailable()) {
            Logger.warn(TAG, XorCipher.decode(new byte[]{}, ""));
            return false;
        }

        if (TextUtils.isEmpty(ConfigPrefs.getConfig())) {
            return true;
        }

        long expireTime = ConfigPrefs.getExpireTime();
        // Expired when the expiry has passed, or when it lies more than CACHE_EXPIRE_MS ahead, as
        // after the device clock moves back; the one-to-two-day expiry from applyConfig stays
        // within that limit.
        return expireTime < System.currentTimeMillis()
                || expireTime - System.currentTimeMillis() > CACHE_EXPIRE_MS;
    }

    public static void fetchConfig() {
        // Returns without a request when SysInfoUtil.shouldSkip reports true for this tag.
        if (SysInfoUtil.shouldSkip(TAG)) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            Context context = ContextHolder.getContext();

            // The OAID is encrypted only when non-empty; an empty or null value is sent unchanged.
            String oaid = OaidHelper.getInstance().getOaid(context);
            if (StringUtil.isNotEmpty(oaid)) {
                oaid = Encryptor.encrypt(oaid);
            }
            params.put(XorCipher.decode(new byte[]{}, ""), oaid);

            params.put(XorCipher.decode(new byte[]{}, ""), SysInfoUtil.getSystemVersion());
            params.put(XorCipher.decode(new byte[]{}, ""), SysInfoUtil.getRomVersion());
            params.put(XorCipher.decode(new byte[]{}, ""), SysInfoUtil.isInternational() ? XorCipher.decode(new byte[]{}, "") : XorCipher.decode(new byte[]{}, ""));
            params.put(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));
            params.put(XorCipher.decode(new byte[]{}, ""), ContextHolder.getPackageName());
            params.put(XorCipher.decode(new byte[]{}, ""), SysInfoUtil.getRegion());
            params.put(XorCipher.decode(new byte[]{}, ""), DeviceUtil.getModel());
            params.put(XorCipher.decode(new byte[]{}, ""), SysInfoUtil.getLanguage());
            params.put(XorCipher.decode(new byte[]{}, ""), EXTRA_INFO);

            String url = ConfigStore.getInstance().getConfigUrl();
            // Only IOException is caught here; other exceptions reach the caller, and JSON errors
            // are handled inside applyConfig.
            String response = HttpUtil.request(url, params, true);

            Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + url + XorCipher.decode(new byte[]{}, "") + response);

            applyConfig(response);

        } catch (IOException e) {
            Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + e);
        }
    }

    /**
     * Get the default interval, only used when the configuration cannot be obtained.
     *
     * @return default interval map
     */
    public static HashMap<Integer, Integer> defaultIntervals() {
        // A new mutable map is built on every call, so a caller's changes do not carry over.
        HashMap<Integer, Integer> intervals = new HashMap<>();
        // 1 seconds
        intervals.put(1, 1000);
        // 15 seconds
        intervals.put(2, 15 * 1000);
        // 15 minutes
        intervals.put(3, 15 * 60 * 1000);

        return intervals;
    }

    public static void applyConfig(String response) {
        // An empty or null reply changes nothing, the expiry included.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(response);
            int err = obj.optInt(XorCipher.decode(new byte[]{}, ""));
            // optInt gives 0 for an absent key, so a reply without the error field counts as
            // success; any other value leaves the config and expiry untouched.
            if (err == 0) {
                String hash = obj.optString(XorCipher.decode(new byte[]{}, ""));

                JSONObject content = obj.optJSONObject(XorCipher.decode(new byte[]{}, ""));
                // Without a content object nothing is stored, but the expiry is still renewed
                // below: now + 86,400,000 ms plus a random 0 to 86,399,999 ms, i.e. one to just
                // under two days ahead.
                if (content != null) {
                    JSONObject event = content.optJSONObject(XorCipher.decode(new byte[]{}, ""));
                    if (event != null) {
                        // The event object is handed to ConfigStore before the content is saved.
                        ConfigStore.getInstance().update(event);
                    }

                    // cache the current config
                    ConfigPrefs.setConfig(content.toString());
                    ConfigPrefs.setConfigHash(hash);
                }

                // reset expiration time
                ConfigPrefs.setExpireTime(System.currentTimeMillis() + 24 * 3600 * 1000 + new Random().nextInt(24 * 3600 * 1000));
            }
        } catch (JSONException e) {
            Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + e);
        }
    }
}
