/*
 * Opens the in-app WebViewActivity, either for a plain URL or for an ad's landing page. openUrl
 * and openAd check their inputs, call startWebViewActivity, and report true only if the activity
 * start returned without throwing. startWebViewActivity stores the ad info and download listener
 * in shared registries and passes only their keys in the intent, so the activity can look the
 * objects up after it starts.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class WebViewLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static boolean openUrl(Context context, String url) {
        boolean opened = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 2644,
                new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // A null context or an empty URL returns false without logging; any exception from
            // starting the activity is logged and also yields false, since opened is set only
            // after the call returns.
            if (context != null && !TextUtils.isEmpty(url)) {
                LogUtils.debug(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
                startWebViewActivity(context, url, null, null, null, null);
                opened = true;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        return opened;
    }

    public static boolean openAd(Context context, String adInfoKey, BaseAdInfo baseAdInfo, String listenerKey, BaseMimoDownloadListener baseMimoDownloadListener) {
        boolean opened = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, adInfoKey, baseAdInfo, listenerKey, baseMimoDownloadListener},
                null, changeQuickRedirect, true, 2645,
                new Class[]{Context.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            if (context != null) {
                // openAd requires a non-empty landing page URL but passes a null url, so the page
                // reaches the activity only through the cached ad info; if adInfoKey is empty the
                // info is not cached, yet this still returns true.
                if (baseAdInfo != null && !TextUtils.isEmpty(baseAdInfo.getLandingPageUrl())) {
                    LogUtils.debug(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
                    startWebViewActivity(context, null, adInfoKey, baseAdInfo, listenerKey, baseMimoDownloadListener);
                    opened = true;
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        return opened;
    }

    public static void startWebViewActivity(Context context, String url, String adInfoKey, BaseAdInfo baseAdInfo, String listenerKey, BaseMimoDownloadListener baseMimoDownloadListener) {
        if (PatchProxy.proxy(new Object[]{context, url, adInfoKey, baseAdInfo, listenerKey, baseMimoDownloadListener}, null,
                changeQuickRedirect, true, 2646,
                new Class[]{Context.class, String.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class},
                Void.TYPE).isSupported || context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(mimo_1011.s.s.s.d(new byte[]{}, ""), url);
        }
        // The ad info and the listener are each stored only when both the key and the object are
        // present; missing either leaves that extra out of the intent.
        if (!TextUtils.isEmpty(adInfoKey) && baseAdInfo != null) {
            AdInfoCache.put(adInfoKey, baseAdInfo);
            intent.putExtra(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfoKey);
        }
        if (!TextUtils.isEmpty(listenerKey) && baseMimoDownloadListener != null) {
            DownloadListenerRegistry.getInstance().register(listenerKey, baseMimoDownloadListener);
            intent.putExtra(mimo_1011.s.s.s.d(new byte[]{}, ""), listenerKey);
        }
        intent.putExtra(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, since there is no existing task to launch into.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
