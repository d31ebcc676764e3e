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
        Object[] args = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 1876, new Class[0], PreferenceStore.class);
        if (proxy.isSupported) {
            return (PreferenceStore) proxy.result;
        }
        if (store == null) {
            store = new PreferenceStore(PREFS_NAME);
        }
        return store;
    }

    public static long getTimeA() {
        Object[] args = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 1878, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(KEY_TIME_A, 0L);
    }

    public static long getTimeB() {
        Object[] args = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 1882, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(KEY_TIME_B, 0L);
    }

    public static long getTimeC() {
        Object[] args = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 1880, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(KEY_TIME_C, 0L);
    }

    public static void setTimeA(long time) {
        Object[] args = {new Long(time)};
        Class[] paramTypes = {Long.TYPE};
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 1877, paramTypes, Void.TYPE).isSupported) {
            getStore().putLong(KEY_TIME_A, time);
        }
    }

    public static void setTimeB(long time) {
        Object[] args = {new Long(time)};
        Class[] paramTypes = {Long.TYPE};
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 1881, paramTypes, Void.TYPE).isSupported) {
            getStore().putLong(KEY_TIME_B, time);
        }
    }

    public static void setTimeC(long time) {
        Object[] args = {new Long(time)};
        Class[] paramTypes = {Long.TYPE};
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 1879, paramTypes, Void.TYPE).isSupported) {
            getStore().putLong(KEY_TIME_C, time);
        }
    }
}
