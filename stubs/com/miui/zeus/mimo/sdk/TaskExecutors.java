// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the SDK's task pool.
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    public static final Executor executor = Executors.newCachedThreadPool();
}
