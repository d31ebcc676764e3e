/*
 * Starts SDK initialization at most once per flag state, off the calling thread. initialize posts
 * a task to a shared executor; the task checks and sets a static flag and then, through runInit,
 * calls initSdk. initSdk looks up a static method on SdkEntry by name and invokes it with the
 * Application as its Context, swallowing any reflection failure. Because the flag is set before
 * the entry method runs, a failed entry call is not retried by later initialize calls.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.lang.reflect.Method;

public class SdkInitializer implements Initializer {
    public static final String TAG = mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"");
    /**
     * Static and shared by all instances; set to true before the entry call, not after it
     * succeeds.
     */
    public static boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    // Invokes the SDK entry method reflectively, but only if the entry class exposes any public methods.
    private void initSdk(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 2374, new Class[]{Application.class}, void.class).isSupported) {
            return;
        }
        boolean classExist = false;
        try {
            // getMethods counts inherited public methods as well, so the check passes on any
            // public method the type exposes.
            Method[] methods = SdkEntry.class.getMethods();
            if (methods != null) {
                if (methods.length > 0) {
                    classExist = true;
                }
            }
        } catch (Exception e) {
            classExist = false;
        }
        if (classExist) {
            String methodName = mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"");
            try {
                Method method = SdkEntry.class.getMethod(methodName, Context.class);
                // The null receiver means the method must be static; a missing or non-static
                // method throws and the exception is silently ignored.
                method.invoke(null, app);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the initialized flag.
     *
     * @return the new value of the flag
     */
    public static boolean setInitialized (boolean state){
        initialized = state;
        return initialized;
    }

    public static boolean isInitialized(){
        return initialized;
    }

    public static void runInit(SdkInitializer initializer, Application app) {
        // When the patch redirect handles the call, initSdk is not reached.
        if (PatchProxy.proxy(new Object[]{initializer, app}, null, changeQuickRedirect, true, 2375, new Class[]{SdkInitializer.class, Application.class}, void.class).isSupported) {
            return;
        }
        initializer.initSdk(app);
    }

    @Override
    public void initialize(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 2373, new Class[]{Application.class}, void.class).isSupported) {
            return;
        }
        // The work runs on ThreadPools.executor, so initialize returns before the entry method
        // runs.
        ThreadPools.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2376, new Class[0], void.class).isSupported) {
                    return;
                }
                // Check-then-set on the static flag: once a task has set it, later tasks skip the
                // entry call.
                if (!isInitialized()) {
                    setInitialized(true);
                    runInit(SdkInitializer.this, app);
                }
            }
        });
    }
}
