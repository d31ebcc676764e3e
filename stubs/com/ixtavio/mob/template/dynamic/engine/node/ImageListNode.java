// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): an image list node; the addresses are kept.
package com.ixtavio.mob.template.dynamic.engine.node;

import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ImageListNode extends ViewNode {
    public List<Pair<String, String>> imageUrlList = new ArrayList<>();

    public ImageListNode(String key, View view) {
        super(key, view);
    }

    public void setImageUrlList(List<Pair<String, String>> list) {
        imageUrlList = list;
    }
}
