package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public List<View> creativeClickViewList, appInfoClickViewList, permissionClickViewList, privacyClickViewList;

    public void setCreativeClickViewList(List<View> views) {
        creativeClickViewList = views;
    }

    public void setAppInfoClickViewList(List<View> views) {
        appInfoClickViewList = views;
    }

    public void setPermissionClickViewList(List<View> views) {
        permissionClickViewList = views;
    }

    public void setPrivacyClickViewList(List<View> views) {
        privacyClickViewList = views;
    }
}
