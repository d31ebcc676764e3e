/*
 * Chooses which ad server endpoint the SDK talks to, building a MimoAdServer from either the
 * staging or the production address depending on a flag held by MimoSdkInitHolder.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdServerProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SERVER_PARAM = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SERVER_OPTION = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STAGING_SERVER = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String PRODUCTION_SERVER = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final double protocolVersion = 2.3d;

    public static MimoAdServer getAdServer() {
        // When a patch is registered for this method, its result replaces the body below;
        // otherwise the staging flag is read on every call, and each call returns a new server
        // object.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2124, new Class[0], MimoAdServer.class);
        if (proxy.isSupported) {
            return (MimoAdServer) proxy.result;
        }
        return MimoSdkInitHolder.isStagingOn() ? new MimoAdServer(STAGING_SERVER) : new MimoAdServer(PRODUCTION_SERVER);
    }
}
