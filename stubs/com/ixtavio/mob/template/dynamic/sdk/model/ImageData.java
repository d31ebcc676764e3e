// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a list of images.
package com.ixtavio.mob.template.dynamic.sdk.model;

import java.util.List;

public class ImageData {
    private final List<ImageItem> imageList;

    public ImageData(List<ImageItem> imageList) {
        this.imageList = imageList;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }
}
