/*
 * Reads an events array from a config JSON object and, for each named entry, compares the entry's
 * config id with the version held by EventVersionStore. When the id is newer,
 * ConfigManager.shouldRequest allows the name, and ConfigManager's shared enabled map does not
 * already mark it true, a what=0 message carrying the name is posted to ConfigManager's handler
 * after a random delay. The name is then marked true in that map, so later runs skip it.
 */
package com.xiaomi.onetrack.sync;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.cipher.XorCipher;

import org.json.JSONArray;
import org.json.JSONObject;

import ResUtil.strings.format.builder.LogPrefixBuilder;

/**
 * Schedules a delayed update for each event whose server config version is newer than the local one.
 */
public class DelayedReportTask implements Runnable {
    public final ConfigManager reporter;
    /**
     * Parsed config that each run scans; run only reads it.
     */
    public final JSONObject config;

    public DelayedReportTask(ConfigManager reporter, JSONObject config) {
        this.reporter = reporter;
        this.config = config;
    }

    @Override
    public void run() {
        Logger.debug(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));

        // optJSONArray yields null when the key is missing or not an array, so nothing is
        // scheduled.
        JSONArray events = config.optJSONArray(XorCipher.decode(new byte[]{}, ""));
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                // Non-object entries give null here and end up with an empty name, which the
                // emptiness check below skips.
                JSONObject item = events.optJSONObject(i);
                String eventName = item == null ? "" : item.optString(XorCipher.decode(new byte[]{}, ""));

                StringBuilder builder = new StringBuilder();
                String logText = LogPrefixBuilder.appendText(new byte[]{}, "", builder, eventName);
                Logger.debug(XorCipher.decode(new byte[]{}, ""), logText);
                if (!TextUtils.isEmpty(eventName)) {
                    // optInt returns 0 when the key is missing, which fails the configId > 0 test
                    // below.
                    int configId = item == null ? 0 : item.optInt(XorCipher.decode(new byte[]{}, ""));

                    int localId = EventVersionStore.getInstance().getVersion(eventName);
                    boolean isValid = ConfigManager.shouldRequest(eventName);

                    boolean isUnderDetection = false;
                    // Checking containsKey first keeps get from returning null and failing when
                    // unboxed to boolean.
                    if (ConfigManager.getEnabledMap().containsKey(eventName)) {
                        isUnderDetection = ConfigManager.getEnabledMap().get(eventName);
                    }

                    StringBuilder stateBuilder = new StringBuilder();
                    LogPrefixBuilder.appendNumber(new byte[]{}, "", stateBuilder, localId);
                    LogPrefixBuilder.appendNumber(new byte[]{}, "", stateBuilder, configId);
                    String stateText = stateBuilder.append(XorCipher.decode(new byte[]{}, "")).append(isValid)
                            .append(XorCipher.decode(new byte[]{}, "")).append(isUnderDetection).toString();
                    Logger.debug(XorCipher.decode(new byte[]{}, ""), stateText);
                    // Example: configId 5 and localId 3, allowed and unmarked, schedules a
                    // message; configId 3 with localId 3 does not.
                    if (configId > 0 && configId > localId && isValid && !isUnderDetection) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = eventName;

                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0D);
                        // Math.random is in [0, 1), so the delay runs from 0 to just under
                        // 1,800,000 ms; a draw of 0.5 gives 900,000 ms.
                        StringBuilder delayBuilder = new StringBuilder()
                                .append(XorCipher.decode(new byte[]{}, "")).append(delay);
                        String delayText = LogPrefixBuilder.finishText(new byte[]{}, "", delayBuilder);
                        Logger.debug(XorCipher.decode(new byte[]{}, ""), delayText);

                        ConfigManager.getHandler().sendMessageDelayed(message, delay);
                        // Marking after posting makes the check above skip this name on later runs
                        // while it stays true.
                        ConfigManager.getEnabledMap().put(eventName, true);
                    }
                }
            }
        }
    }
}
