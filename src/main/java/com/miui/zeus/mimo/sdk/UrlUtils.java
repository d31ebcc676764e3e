/*
 * Rewrites and inspects ad URLs. replaceParams applies replaceParam once per map entry.
 * replaceInList uses replaceParams to put an access token into URLs whose host isSdkHost
 * recognises and leaves other URLs unchanged. replaceClickMacros substitutes touch coordinates and
 * view geometry into macro placeholders, while isDeepLink and hasQueryParam only parse a URL and
 * report on it. Every method is static and first lets PatchProxy supply its result when one is
 * available.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import u318aqtu255u317eu3184.u3184u3beObnpu317e.pmu401vgo.pmu401vgo.pmu401vgo;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The two hosts isSdkHost accepts, compared by exact text equality against the host parsed
     * from the URL.
     */
    public static final String primaryHost = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String secondaryHost = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Each touch and view value has two placeholder spellings, A and B. replaceClickMacros
     * substitutes both with the same number, so a URL may use either spelling.
     */
    public static final String downXMacroA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String downXMacroB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String downYMacroA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String downYMacroB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String upXMacroA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String upXMacroB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String upYMacroA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String upYMacroB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewWidthA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewWidthB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewHeightA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewHeightB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewOffsetXA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewOffsetXB = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewOffsetYA = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String viewOffsetYB = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Entries are applied in the map's iteration order, each on the output of the previous one. A
     * null or empty url, or a null or empty map, returns url unchanged. With the HashMap that
     * replaceInList passes, the order is unspecified; it matters only if one entry's value
     * contains another entry's key text.
     */
    public static String replaceParams(String url, Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, changeQuickRedirect, true, 2790,
                new Class[]{String.class, Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                url = replaceParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    /**
     * Counts a URL as a deep link when it has both a scheme and a host and Intent.parseUri accepts
     * it. The scheme's value itself is not checked, and any parse failure returns false instead of
     * throwing.
     */
    public static boolean isDeepLink(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2796,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception ignored) {
        }
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A bare path has no scheme, and an opaque URI such as one with only a scheme-specific
        // part has no host. Both are rejected here before Intent.parseUri is tried.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return false;
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, 0);
        } catch (URISyntaxException ignored) {
        }
        // parseUri finishing without an exception is the only success signal; the intent is not
        // used or resolved against installed apps.
        return intent != null;
    }

    /**
     * Replaces every match of a regular expression built from the trimmed key by the helper call
     * with the trimmed key, a separator and value. Input that is empty before or after trimming
     * returns the original url untouched, while a successful call returns the trimmed url. value
     * is used as a replaceAll replacement string, so a '$' or '\' in it is read as a group
     * reference or an escape rather than copied as-is.
     */
    public static String replaceParam(String url, String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, key, value}, null, changeQuickRedirect, true,
                2791, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String url2 = url.trim();
        String key2 = key.trim();
        if (TextUtils.isEmpty(url2) || TextUtils.isEmpty(key2)) {
            return url;
        }
        StringBuilder pattern = new StringBuilder();
        pmu401vgo.iㅻㆃeЙdㆅㆈ(new byte[]{26}, "", pattern, key2);
        return url2.replaceAll(pmu401vgo.Ф0ㆅㆅЙt(new byte[]{}, "", pattern),
                new StringBuilder(key2).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(value)
                        .toString());
    }

    public static boolean hasQueryParam(String url, List<String> queryNames) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, queryNames}, null, changeQuickRedirect, true,
                2792, new Class[]{String.class, List.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(url) || queryNames == null || queryNames.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception ignored) {
        }
        if (uri == null) {
            return false;
        }
        Set<String> names = uri.getQueryParameterNames();
        if (names == null || names.isEmpty()) {
            return false;
        }
        for (String name : queryNames) {
            if (names.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list in the same order, rewriting parameters only in URLs on one of the two
     * hosts. Other URLs, including null entries, are copied unchanged. A null list returns null,
     * and the input list is not modified.
     */
    public static List<String> replaceInList(List<String> urls, String accessToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urls, accessToken}, null, changeQuickRedirect, true,
                2793, new Class[]{List.class, String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (urls == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // Two rewrites are applied to every matching URL: one with a fixed value and one carrying
        // accessToken.
        params.put(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
        params.put(mimo_1011.s.s.s.d(new byte[]{}, ""), accessToken);
        List<String> replacedUrls = new ArrayList<>();
        for (String url : urls) {
            if (isSdkHost(url)) {
                replacedUrls.add(replaceParams(url, params));
            } else {
                replacedUrls.add(url);
            }
        }
        return replacedUrls;
    }

    /**
     * A null url, a url whose parse throws, or one without a host returns false. TextUtils.equals
     * is case-sensitive, so a host that differs only in letter case does not match.
     */
    public static boolean isSdkHost(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2794,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (url == null) {
            return false;
        }
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ignored) {
        }
        if (host == null) {
            return false;
        }
        return TextUtils.equals(primaryHost, host) || TextUtils.equals(secondaryHost, host);
    }

    // Without touch info every macro is replaced by -999.
    public static String replaceClickMacros(Context context, String url, TouchInfo touchInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, touchInfo}, null, changeQuickRedirect,
                true, 2795, new Class[]{Context.class, String.class, TouchInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An empty or null url is returned as is, before any pixel conversion.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Each value goes through AndroidUtils.convertPixels with the context before substitution,
        // and for each field the B spelling is replaced before the A spelling. String.replace
        // substitutes every literal occurrence without regular expressions, so a repeated macro
        // changes everywhere. When touchInfo is null no conversion runs and context is not used.
        return url.replace(downXMacroB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.downX) : -999))
                .replace(downXMacroA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.downX) : -999))
                .replace(downYMacroB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.downY) : -999))
                .replace(downYMacroA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.downY) : -999))
                .replace(upXMacroB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.upX) : -999))
                .replace(upXMacroA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.upX) : -999))
                .replace(upYMacroB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.upY) : -999))
                .replace(upYMacroA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.upY) : -999))
                .replace(viewWidthB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewWidth) : -999))
                .replace(viewWidthA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewWidth) : -999))
                .replace(viewHeightB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewHeight) : -999))
                .replace(viewHeightA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewHeight) : -999))
                .replace(viewOffsetXB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewOffsetX) : -999))
                .replace(viewOffsetXA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewOffsetX) : -999))
                .replace(viewOffsetYB, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewOffsetY) : -999))
                .replace(viewOffsetYA, String.valueOf(touchInfo != null ? AndroidUtils.convertPixels(context, touchInfo.viewOffsetY) : -999))
                ;
    }
}
