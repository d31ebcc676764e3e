// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): an image address with its extra.
package com.ixtavio.mob.template.dynamic.sdk.model;

public class ImageItem {
    private final String url;
    private final String extra;

    public ImageItem(String url, String extra) {
        this.url = url;
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }
}
