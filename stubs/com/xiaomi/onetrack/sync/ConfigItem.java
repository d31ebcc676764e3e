// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): one package's cloud config.
package com.xiaomi.onetrack.sync;

import org.json.JSONObject;

public class ConfigItem {
    public String pkg;
    public String data;
    public int priority;
    public long expireTime;
    public JSONObject config;
}
