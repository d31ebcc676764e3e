// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the SDK's thread pool.
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.Executor;

public class ThreadPools {
    public static final Executor executor = TaskExecutors.executor;
}
