/*
 * Fetches per-package configuration from a remote endpoint and caches it through ConfigStore.
 * Callers go through requestIfNeeded, requestAsync or refresh. requestConfigs posts device, OS and
 * app details plus a JSON list of each package and its cached data, then passes the reply to
 * parseResponse. A successful reply opens a half-hour request window in expireTimes, and
 * applyConfigArray routes each returned item by its mode and status into one of three save paths;
 * requested packages missing from the reply get a default-priority entry. The static fetching
 * flag, expireTimes, pendingMap and deviceId are shared across all instances and threads.
 */
package com.xiaomi.onetrack.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.crypto.Encryptor;
import com.xiaomi.onetrack.net.ConnectionChecker;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.ConfigUrlProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.SysInfoUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import mimo_1011.strings.cipher.XorCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.runtime.format.helper.LogPrefixBuilder;

public class ConfigManager {

    public static final String TAG = XorCipher.decodeXor(new byte[]{}, "");

    public static final String LOG_PREFIX = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_ID = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_ITEMS = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_SIGNATURE = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_PRIORITY = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_MODE = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_TIMESTAMP = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_DATA = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_PACKAGE = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_LIST = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_VALUE = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_STATUS = XorCipher.decodeXor(new byte[]{}, "");

    public static final String KEY_EXTRA = XorCipher.decodeXor(new byte[]{}, "");

    public static final String VALUE_EMPTY = XorCipher.decodeXor(new byte[]{}, "");

    public static final String VERSION = XorCipher.decodeXor(new byte[]{}, "");

    /**
     * Width of the window written by markRequested and checked by isWindowExpired: 1,800,000 ms is
     * 30 minutes.
     */
    public static final long HALF_HOUR_MILLIS = 1800_000;

    /**
     * 172,800,000 ms is 48 hours; needsUpdate treats a stored expiry further ahead than this as
     * invalid and refetches.
     */
    public static final long TWO_DAYS_MILLIS = 172800_000;

    public static final int STATUS_NONE = 0;

    /**
     * Mode that applyItem assumes when the item JSON is null, so a null item is compared as mode
     * 0.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_ALL = 1;

    public static final int MODE_PARTIAL = 2;

    /**
     * Priority used by saveExpiry, and by parsePriority when the field is missing or outside
     * 0..100.
     */
    public static final int DEFAULT_PRIORITY = 100;

    /**
     * Claimed with compareAndSet in requestConfigs, so only one request runs at a time; an
     * overlapping call returns at once rather than waiting.
     */
    public static AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * Package id mapped to the end of its request window in epoch millis, written only after a
     * reply with error code 0.
     */
    public static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper when the class loads, so handleMessage runs on the main thread and
     * must hand slow work to TaskExecutor.
     */
    public static ConfigHandler mainHandler = new ConfigHandler(Looper.getMainLooper());

    public static ConcurrentHashMap<String, Boolean> enabledMap = new ConcurrentHashMap<>();

    /**
     * Package id to flag; true makes isBlocked send empty data for the package, forces needsUpdate
     * and selects the priority save path; onUserChanged sets existing entries true and
     * applyConfigArray resets requested ones to false.
     */
    public static ConcurrentHashMap<String, Boolean> pendingMap = new ConcurrentHashMap<>();

    /**
     * Last known non-empty device id, loaded in the constructor and refreshed by every
     * requestConfigs.
     */
    public static String deviceId = "";

    /**
     * Prefers the id cached in ConfigPrefs; only when that is empty does it ask SysInfoUtil, and
     * it persists only a non-empty result, so deviceId can stay "".
     */
    private ConfigManager() {
        String cachedId = ConfigPrefs.getCachedDeviceId();
        if (!TextUtils.isEmpty(cachedId)) {
            deviceId = cachedId;
            return;
        }
        String fetchedId = SysInfoUtil.getDeviceId();
        if (!TextUtils.isEmpty(fetchedId)) {
            deviceId = fetchedId;
            ConfigPrefs.setDeviceId(deviceId);
        }
    }

    public static ConcurrentHashMap<String, Boolean> getEnabledMap() {
        return enabledMap;
    }

    /**
     * The holder class is initialized once, on first access, under the JVM's class-initialization
     * lock, which makes this lazy and thread-safe.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs a FetchTask on TaskExecutor so the network work stays off the caller's thread.
     */
    public void requestAsync(String pid) {
        TaskExecutor.execute(new FetchTask(this, pid));
    }

    /**
     * Only fetches when needsUpdate passes; the single id is wrapped in a list because
     * requestConfigs works on batches.
     */
    public void requestIfNeeded(String pid) {
        if (needsUpdate(pid)) {
            ArrayList<String> pkgList = new ArrayList<>();
            pkgList.add(pid);
            requestConfigs(pkgList);
        } else {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * Stores false, so isBlocked returns false for this package; the key now exists, so a later
     * onUserChanged can flip it to true.
     */
    public void disable(String pid) {
        pendingMap.put(pid, false);
    }

    public static void requestConfigs(List<String> pkgList) {
        Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, "") + pkgList.toString());
        // A disabled log tag turns the whole request off, before the fetching flag is taken.
        if (SysInfoUtil.isTagDisabled(TAG)) {
            return;
        }
        // If another request holds the flag this call drops its packages; they are not queued.
        if (!fetching.compareAndSet(false, true)) {
            return;
        }
        try {
            HashMap<String, String> reqParams = new HashMap<>();

            // The fresh id updates deviceId only when non-empty, but the raw value, possibly
            // empty, is still sent as a parameter below.
            String id = SysInfoUtil.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                deviceId = id;
                ConfigPrefs.setDeviceId(deviceId);
            }

            Context context = AppInfo.getContext();
            String fetchedOaid = OaidHelper.getInstance().getOaid(context);

            // The OAID is encrypted only when StringUtil judges it a valid id; otherwise the raw
            // value, which may be empty, is sent as is.
            String oaid = fetchedOaid;
            if (StringUtil.isValidId(fetchedOaid)) {
                oaid = Encryptor.encrypt(fetchedOaid);
            }
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), oaid);
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), SysInfoUtil.getOsVersion());
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), SysInfoUtil.getModel());
            String rootFlag = XorCipher.decodeXor(new byte[]{}, "");
            boolean isMiuiRom = SysInfoUtil.isMiuiRom();

            reqParams.put(rootFlag, isMiuiRom ? XorCipher.decodeXor(new byte[]{}, "") : XorCipher.decodeXor(new byte[]{}, ""));
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), AppInfo.getVersionName());
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), SysInfoUtil.getRegion());
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), DeviceUtil.getDeviceInfo());
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), id);
            // Each package with its cached data, or empty data when blocked; see buildItemsJson.
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), buildItemsJson(pkgList));
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), AppInfo.getAppId());

            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), VERSION);
            reqParams.put(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));

            String url = ConfigUrlProvider.getInstance().getUrl();
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, "") + url);
            String resp = HttpClient.post(url, reqParams, true);

            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, "") + resp);
            parseResponse(resp, pkgList);

        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decodeXor(new byte[]{}, "") + e.getMessage());
        } finally {
            // Released in finally so an exception from the network or parsing never leaves
            // requests locked out.
            fetching.set(false);
        }
    }

    /**
     * Parses the reply and applies it. An empty reply or a non-zero error code saves nothing and
     * leaves the request windows unchanged. With code 0 the windows are marked before the items
     * are applied, so a later failure still counts as a request. A missing payload object makes
     * optJSONObject return null; the next call then throws, and the catch logs it.
     */
    public static void parseResponse(String resp, List<String> pkgList) {
        if (TextUtils.isEmpty(resp)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(resp);
            int errCode = result.optInt(XorCipher.decodeXor(new byte[]{}, ""));

            if (errCode == 0) {
                markRequested(pkgList);
                JSONObject payload = result.optJSONObject(XorCipher.decodeXor(new byte[]{}, ""));
                JSONArray configList = payload.optJSONArray(KEY_LIST);
                applyConfigArray(configList, pkgList);
            }
        } catch (Exception e) {
            Logger.info(TAG, LogPrefixBuilder.formatException(new byte[]{}, "", new StringBuilder(), e));
        }
    }

    /**
     * Runs only when both deviceId and the given oaid are non-empty and differ; then every key
     * already in pendingMap is set true through the entry view. Keys not yet present are not
     * added.
     */
    public void onUserChanged(String oaid) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(oaid) && !TextUtils.equals(deviceId, oaid)) {

            for (Map.Entry<String, Boolean> entry : pendingMap.entrySet()) {
                entry.setValue(true);
            }
        }
    }

    /**
     * Builds the JSON list sent with the request. Example: for ["a","b"] with b blocked, the
     * result is [{KEY_PACKAGE:"a", KEY_DATA:<stored data for a>}, {KEY_PACKAGE:"b", KEY_DATA:""}].
     * An exception stops the loop, and the items built so far are still returned.
     */
    public static String buildItemsJson(List<String> pkgList) {
        JSONArray jsonList = new JSONArray();
        try {
            for (int i = 0; i < pkgList.size(); i++) {
                JSONObject item = new JSONObject();
                String pid = pkgList.get(i);
                item.put(KEY_PACKAGE, pid);
                if (isBlocked(pid)) {
                    item.put(KEY_DATA, "");
                } else {
                    item.put(KEY_DATA, ConfigStore.getInstance().getData(pid));
                }
                jsonList.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonList.toString();
    }

    public static void applyConfigArray(JSONArray configList, List<String> pkgList) throws JSONException {
        Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        // One day plus a random extra of up to one day
        long expireAt = System.currentTimeMillis() + 86400000L + LogPrefixBuilder.jitter(86400000);
        // A null or empty list still records an expiry for every requested package, so they are
        // not asked for again until it passes.
        if (configList == null || configList.length() <= 0) {
            saveExpiry(pkgList, expireAt);
            return;
        }
        ArrayList<String> validPids = new ArrayList<>();

        for (int i = 0; i < configList.length(); i++) {
            JSONObject item = configList.optJSONObject(i);
            String pid = item == null ? "" : item.optString(KEY_PACKAGE);

            Logger.info(TAG, LogPrefixBuilder.formatString(new byte[]{}, "", new StringBuilder(), pid));
            // Items without a package id are skipped and left out of validPids, so expireRemoved
            // treats them as missing.
            if (!TextUtils.isEmpty(pid)) {

                validPids.add(pid);
                applyItem(pid, item, expireAt);

            }
        }

        // A copy is passed because expireRemoved calls removeAll, which would otherwise change the
        // caller's list.
        expireRemoved(new ArrayList<>(pkgList), expireAt, validPids);
        // Cleared only after the items are applied, because applyItem still reads the blocked
        // flags to pick a save path.
        for (String pid : pkgList) {
            pendingMap.put(pid, false);
        }
    }

    /**
     * ttl is the absolute expiry time from applyConfigArray. Example: stored priority 50 and mode
     * 10 on an unblocked package calls saveStatusItem, which keeps only the package and expiry.
     * With mode 60, status 0 or 1 (or a blocked package) calls saveItemWithPriority, status 2
     * calls saveConfigItem, and any other status only logs. A null item gives mode 0 and status
     * -1.
     */
    public static void applyItem(String pid, JSONObject itemJo, long ttl) throws JSONException {

        int mode = itemJo == null ? MODE_NONE : itemJo.optInt(KEY_MODE);

        int minPriority = ConfigStore.getInstance().getPriority(pid);

        StringBuilder builder = new StringBuilder();
        LogPrefixBuilder.appendInt(new byte[]{}, "", builder, minPriority);
        Logger.info(TAG, LogPrefixBuilder.formatInt(new byte[]{}, "", builder, mode));

        if (minPriority > 0 && mode < minPriority && !isBlocked(pid)) {
            saveStatusItem(itemJo, ttl);
        } else {
            int status = itemJo == null ? -1 : itemJo.optInt(KEY_STATUS);

            Logger.info(TAG, LogPrefixBuilder.formatInt(new byte[]{}, "", new StringBuilder(), status));
            if (status == 0 || status == 1 || isBlocked(pid)) {

                saveItemWithPriority(itemJo, ttl, mode);
            } else if (status == 2) {

                saveConfigItem(itemJo, ttl);
            } else {

                Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            }
        }
    }

    /**
     * True only when the key is present and mapped to true; a false entry and an absent key give
     * the same result.
     */
    public static boolean isBlocked(String pkg) {
        return pendingMap != null && pendingMap.containsKey(pkg) && pendingMap.get(pkg);
    }

    /**
     * Expired when there is no entry or the end time has passed. A value more than 30 minutes
     * ahead also counts as expired. markRequested never writes one that far ahead while the clock
     * moves forward. Example: an entry 10 minutes ahead gives false, and one 1 ms in the past
     * gives true.
     */
    public static boolean isWindowExpired(String pid) {
        Long expireTime = expireTimes.get(pid);

        return expireTime == null || (expireTime - System.currentTimeMillis()) < 0 || (expireTime - System.currentTimeMillis()) > HALF_HOUR_MILLIS;
    }

    /**
     * Every listed package gets the same window end, now plus 30 minutes; a null or empty list
     * does nothing.
     */
    public static void markRequested(List<String> pkgList) {
        if (pkgList == null || pkgList.size() == 0) {
            return;
        }

        for (int i = 0; i < pkgList.size(); i++) {
            expireTimes.put(pkgList.get(i), System.currentTimeMillis() + HALF_HOUR_MILLIS);
        }
    }

    /**
     * Returns false when offline, and true when nothing is stored. Otherwise it returns true when
     * the stored expiry has passed or lies more than 48 hours ahead (for example, 3 days ahead),
     * or when the package is blocked.
     */
    private boolean needsUpdate(String pid) {
        if (!ConnectionChecker.isConnected()) {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return false;
        }
        ConfigItem item = ConfigStore.getInstance().getItem(pid);
        if (item == null) {
            return true;
        }

        return (item.expireTime < System.currentTimeMillis()) || ((item.expireTime - System.currentTimeMillis()) > TWO_DAYS_MILLIS) || isBlocked(pid);
    }

    /**
     * Only the package and expiry are set on the new item; no data, priority or config from the
     * reply is kept.
     */
    public static void saveStatusItem(JSONObject details, long ttl) {
        ArrayList<ConfigItem> items = new ArrayList<>();
        if (details != null) {
            ConfigItem it = new ConfigItem();

            it.pkg = details.optString(KEY_PACKAGE);
            it.expireTime = ttl;
            items.add(it);
        }
        if (!items.isEmpty()) {
            ConfigStore.getInstance().saveItems(items);
        } else {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * Requires KEY_ITEMS in the reply item, or nothing is saved. The new items are merged with the
     * cached ones, and mergeCachedItems returns null on an error, which is stored as the config.
     */
    public static void saveConfigItem(JSONObject details, long ttl) {
        ArrayList<ConfigItem> items = new ArrayList<>();
        if (details != null && details.has(KEY_ITEMS)) {
            ConfigItem item = new ConfigItem();

            item.data = details.optString(KEY_DATA);
            item.pkg = details.optString(KEY_PACKAGE);
            item.priority = parsePriority(details);
            item.expireTime = ttl;
            item.config = mergeCachedItems(item.pkg, details);
            items.add(item);
        } else {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        }
        if (!items.isEmpty()) {
            ConfigStore.getInstance().saveItems(items);
        } else {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * When the reply has no KEY_ITEMS, the cached array is copied into details, which changes the
     * caller's JSON object, so the save keeps existing items.
     */
    public static void saveItemWithPriority(JSONObject details, long ttl, int mode) throws JSONException {
        ArrayList<ConfigItem> items = new ArrayList<>();
        if (details != null) {
            ConfigItem item = new ConfigItem();

            item.data = details.optString(KEY_DATA);
            item.pkg = details.optString(KEY_PACKAGE);
            item.priority = parsePriority(details);
            item.expireTime = ttl;
            // Without items in the response, keep the cached items
            if (!details.has(KEY_ITEMS)) {
                ConfigItem cacheItem = ConfigStore.getInstance().getItem(item.pkg);
                if (cacheItem != null && cacheItem.config != null && cacheItem.config.optJSONArray(KEY_ITEMS) != null) {
                    JSONArray data = cacheItem.config.optJSONArray(KEY_ITEMS);
                    details.put(KEY_ITEMS, data);
                }
            }
            item.config = details;
            items.add(item);
        }
        if (!items.isEmpty()) {
            ConfigStore.getInstance().saveItems(items);
        } else {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * Clamps to the valid range by falling back rather than by limiting. Example: 150 gives 100,
     * -1 gives 100, 0 gives 0, and a missing field gives 100.
     */
    public static int parsePriority(JSONObject details) {
        try {
            int priority = details.optInt(KEY_PRIORITY, DEFAULT_PRIORITY);
            return priority >= 0 && priority <= 100 ? priority : DEFAULT_PRIORITY;
        } catch (Exception e) {
            Logger.info(TAG, XorCipher.decodeXor(new byte[]{}, "") + e.getMessage());
            return DEFAULT_PRIORITY;
        }
    }

    /**
     * Replaces KEY_ITEMS in itemJson with the merge of the cached and new arrays and returns the
     * same object. Any exception gives null.
     */
    public static JSONObject mergeCachedItems(String pid, JSONObject itemJson) {
        try {
            ConfigItem cacheItem = ConfigStore.getInstance().getItem(pid);
            JSONArray itemList = cacheItem != null && cacheItem.config != null ? cacheItem.config.optJSONArray(KEY_ITEMS) : null;// Get the data previously stored locally
            JSONArray newList = itemJson.optJSONArray(KEY_ITEMS);// Data parsed in the latest response
            itemJson.put(KEY_ITEMS, mergeArrays(itemList, newList));
            return itemJson;
        } catch (Exception e) {
            Logger.error(TAG, LogPrefixBuilder.formatException(new byte[]{}, "", new StringBuilder(), e));
            return null;
        }
    }

    /**
     * Each new element removes the first cached element with the same KEY_ID and is then appended.
     * When its KEY_EXTRA equals VALUE_EMPTY it is not appended, so it acts as a delete. Example:
     * cached [{id:1},{id:2}] and new [{id:2, extra:VALUE_EMPTY},{id:3}] give [{id:1},{id:3}].
     * Updated entries move to the end. A null new element throws, and the list merged so far is
     * returned.
     */
    public static JSONArray mergeArrays(JSONArray itemList, JSONArray newList) {
        try {
            for (int i = 0; newList != null && i < newList.length(); i++) {
                JSONObject newItem = newList.optJSONObject(i);
                String newId = newItem.optString(KEY_ID);
                // Processing old data
                for (int j = 0; itemList != null && j < itemList.length(); j++) {
                    JSONObject itemJson = itemList.optJSONObject(j);
                    String id = itemJson.optString(KEY_ID);
                    // If an existing record exists, delete the cache
                    if (TextUtils.equals(newId, id)) {
                        itemList.remove(j);
                        break;
                    }
                }
                if (newItem.has(KEY_EXTRA)) {
                    // Entries whose extra value equals VALUE_EMPTY are not added
                    if (newItem.has(KEY_EXTRA) && TextUtils.equals(newItem.optString(KEY_EXTRA), VALUE_EMPTY)) {
                        continue;
                    }
                }
                if (itemList == null) {
                    itemList = new JSONArray();
                }
                itemList.put(newItem);
            }
        } catch (Exception e) {
            Logger.error(TAG, LogPrefixBuilder.formatException(new byte[]{}, "", new StringBuilder(), e));
        }
        return itemList;
    }

    /**
     * The early return compares only list sizes. When they differ, the returned packages are
     * removed and the remaining requested ones are stored with the default priority and the given
     * expiry.
     */
    public static void expireRemoved(List<String> pkgList, long ttl, List<String> existPkgList) {
        try {
            if (pkgList.size() == existPkgList.size()) {
                return;
            }
            // Requested entries that the response did not contain
            pkgList.removeAll(existPkgList);
            // are saved with the default priority
            saveExpiry(pkgList, ttl);
        } catch (Exception e) {
            Logger.error(TAG, LogPrefixBuilder.formatException(new byte[]{}, "", new StringBuilder(), e));
        }
    }

    /**
     * Saves bare entries with no data or config, so needsUpdate sees them as fresh until ttl. An
     * exception from the store is logged and discarded.
     */
    public static void saveExpiry(List<String> pkgList, long ttl) {
        try {
            ArrayList<ConfigItem> items = new ArrayList<>();
            for (int i = 0; i < pkgList.size(); i++) {
                ConfigItem it = new ConfigItem();

                it.pkg = pkgList.get(i);
                it.priority = DEFAULT_PRIORITY;
                it.expireTime = ttl;
                items.add(it);
            }
            ConfigStore.getInstance().saveItems(items);
        } catch (Exception e) {
            Logger.error(TAG, LogPrefixBuilder.formatException(new byte[]{}, "", new StringBuilder(), e));
        }
    }

    /**
     * Same as requestConfigs, including its silent return when a request is already running.
     */
    public static void refresh(List<String> pkgList) {
        requestConfigs(pkgList);
    }

    /**
     * The payload is handed to a DelayedReportTask on TaskExecutor; nothing is processed on the
     * caller's thread.
     */
    public void requestWithPayload(JSONObject msg) {
        TaskExecutor.execute(new DelayedReportTask(this, msg));
    }


    public static ConfigHandler getHandler() {
        return mainHandler;
    }

    /**
     * Same as isWindowExpired: true means no request window is open for this package.
     */
    public static boolean shouldRequest(String pid) {
        return isWindowExpired(pid);
    }

    /**
     * Receives message 0 with a String reply and runs a ResponseTask on TaskExecutor. A non-String
     * object throws ClassCastException, which is caught and logged. Other message codes are only
     * logged.
     */
    public static class ConfigHandler extends Handler {

        public ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.info(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + msg.what);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        String resp = (String) msg.obj;
                        Logger.info(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + resp);
                        TaskExecutor.execute(new ResponseTask(this, resp));
                    } catch (Exception e) {
                        Logger.error(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + e.getMessage());
                    }
                } else {

                    Logger.info(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
                }
            }
        }
    }

    /**
     * Holds the single instance; its constructor reads the device id once, when getInstance is
     * first called.
     */
    public static class InstanceHolder {

        public static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }
}
