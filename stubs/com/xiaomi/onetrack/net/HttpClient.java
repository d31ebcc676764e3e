// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): a form POST.
package com.xiaomi.onetrack.net;

import java.io.IOException;
import java.util.HashMap;

public class HttpClient {
    public static String post(String url, HashMap<String, String> params, boolean post) throws IOException {
        return HttpUtil.request(url, params, post);
    }
}
