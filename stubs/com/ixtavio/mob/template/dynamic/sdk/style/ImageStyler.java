// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): background, blur and border from an image; nothing is fetched or drawn here.
package com.ixtavio.mob.template.dynamic.sdk.style;

import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

public class ImageStyler {
    public static void setBackground(String url, String extra, ViewNode node) {
    }

    public static void setBlurBackground(String url, String extra, ViewNode node) {
    }

    public static void setBorder(String url, String extra, ViewNode node) {
    }
}
