// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the advertising id; this host has none.
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}
