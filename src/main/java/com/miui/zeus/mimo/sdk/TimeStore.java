/*
 * Keeps three long time values in one named PreferenceStore, created on first use and shared by
 * all getters and setters. Each getter reads its own key and falls back to 0 when nothing is
 * stored, and each setter writes its key through the same store. Every method first offers the
 * call to PatchProxy, and when a patch answers, that answer is returned or the write is skipped.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class TimeStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static PreferenceStore store;
    public static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String PREFS_NAME = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String KEY_TIME_A = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String KEY_TIME_C = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String KEY_TIME_B = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static PreferenceStore getStore() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1876, new Class[0], PreferenceStore.class);
        if (proxy.isSupported) {
            return (PreferenceStore) proxy.result;
        }
        // The store is built only once; later calls return the cached instance without reopening
        // the preferences.
        if (store == null) {
            store = new PreferenceStore(PREFS_NAME);
        }
        return store;
    }

    public static long getTimeA() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1878, new Class[0], Long.TYPE);
        // A result of 0 means either that no value was ever written under this key or that 0 was
        // written.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(KEY_TIME_A, 0L);
    }

    public static long getTimeB() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1882, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(KEY_TIME_B, 0L);
    }

    public static long getTimeC() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1880, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(KEY_TIME_C, 0L);
    }

    public static void setTimeA(long time) {
        // The time is boxed because PatchProxy takes its arguments as an Object array; the store
        // is written only when no patch handles the call.
        if (!PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1877, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            getStore().putLong(KEY_TIME_A, time);
        }
    }

    public static void setTimeB(long time) {
        if (!PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1881, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            getStore().putLong(KEY_TIME_B, time);
        }
    }

    public static void setTimeC(long time) {
        if (!PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1879, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            getStore().putLong(KEY_TIME_C, time);
        }
    }
}
