// Stand-in for an internal of the MiMo ad SDK (not served by any registry): an ad server address.
package com.miui.zeus.mimo.sdk.server;

public class MimoAdServer {
    public final String host;

    public MimoAdServer(String host) {
        this.host = host;
    }
}
