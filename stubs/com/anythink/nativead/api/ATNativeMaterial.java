package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdAppInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATNativeMaterial {
    private final String placementId;

    public ATNativeMaterial(String placementId) {
        this.placementId = placementId;
    }

    /**
     * These texts and sizes are fixed here, the same for every load, whereas the SDK returns those
     * of the loaded creative.
     */
    public String getTitle() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "Placeholder ad of " + placementId;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getIconImageUrl() {
        return "placeholder://icon";
    }

    public String getMainImageUrl() {
        return "placeholder://image";
    }

    public int getMainImageWidth() {
        return 1280;
    }

    public int getMainImageHeight() {
        return 720;
    }

    public List<String> getImageUrlList() {
        List<String> urls = new ArrayList<>();
        urls.add(getMainImageUrl());
        return urls;
    }

    /** No SDK-drawn icon, video or shake view: the app shows the image URLs instead. */
    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public View getShakeView(int width, int height, Object listener) {
        return null;
    }

    public ATAdAppInfo getAdAppInfo() {
        return null;
    }
}
