// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a source's url, length and mime type.
package com.miui.zeus.mimo.sdk;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
