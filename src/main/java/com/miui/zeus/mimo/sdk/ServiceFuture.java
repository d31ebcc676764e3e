/*
 * Binds to an Android service and blocks a worker thread until the bound AIDL interface has been
 * converted into a result. obtainService first tries a proxy cached for the interface class;
 * otherwise it binds with this object as the ServiceConnection and waits on the FutureTask's get.
 * onServiceConnected hands work to TaskExecutors.executor, which resolves the proxy through the
 * Stub's static method, optionally caches it with a death link, calls the subclass's convert,
 * completes the future with set and then unbinds. Failures are reported to the optional Callback
 * instead of being thrown, and in that case obtainService returns null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import obfuscation.runtime.text.builder.LogPrefixBuilder;

public abstract class ServiceFuture<T, S extends IInterface> extends FutureTask<T> implements ServiceConnection {
    public static final String TAG = mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"");
    /**
     * Shared by all instances and keyed by AIDL interface class; entries are added only when
     * caching is on and removed when the remote binder dies.
     */
    public final static Map<Class, IInterface> proxyCache = new ConcurrentHashMap<Class, IInterface> ();
    public Context context;
    public Callback callback;
    public Class<S> serviceClass;
    /**
     * Holds either the cached proxy or the one resolved from the latest binder; the death
     * recipient and the log lines read it.
     */
    public S proxy;
    /**
     * Set at the start of obtainService; convertProxy logs the time elapsed since then.
     */
    public long startTime;
    public boolean cacheEnabled;
    /**
     * Delay in milliseconds before unbinding after a connection; separate from the timeout
     * argument of obtainService.
     */
    public int timeout;
    /**
     * Holds the last value produced on the connection path; the cached path returns its value
     * without storing it here.
     */
    public T result;

    /**
     * Any exception thrown here, RemoteException included, is caught by convertProxy and becomes a
     * null result.
     */
    public abstract T convert(S proxy) throws RemoteException;

    public ServiceFuture(Context context, Class<S> serviceClass) {
        // The result is delivered through set() once the service is connected.
        super(() -> {
            throw new IllegalStateException(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""));
        });
        this.context = context;
        this.serviceClass = serviceClass;
        Logger.debug(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""),mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"")
                + serviceClass.getPackage().toString() + serviceClass);
    }

    public static boolean isCached(Class clazz) {
        return proxyCache.containsKey(clazz);
    }

    /**
     * Must be set before obtainService, because it decides both whether the cache is read and
     * whether a connected proxy is stored.
     */
    public ServiceFuture setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public ServiceFuture setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public ServiceFuture setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    // Resolves the AIDL proxy reflectively through the interface's Stub class.
    private boolean attachBinder(IBinder binder) {
        try {
            Logger.debug(TAG, serviceClass.getCanonicalName() );
            Class stubClass = Class.forName(serviceClass.getCanonicalName() + mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""));
            Method method = stubClass.getDeclaredMethod(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""), IBinder.class);
            // The method is invoked with a null receiver, so it must be static; any lookup or
            // invocation failure lands in the catch below.
            proxy = (S) method.invoke(null, binder);
            Logger.debug(TAG,mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"") + serviceClass + mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"") + binder + mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""));
            // Runs after proxy is assigned, so the cache stores the resolved proxy; a
            // RemoteException from linkToDeath also lands in the catch and makes the attach fail.
            registerDeathRecipient(binder);
            return true;
        } catch (Exception e) {
            Logger.error(TAG,mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"") + serviceClass,e);
            Callback cb = callback;
            if (cb != null) {
                cb.onAttachError(e);
            }
        }
        return false;
    }

    private void registerDeathRecipient(IBinder binder) throws RemoteException {
        // Without caching, no death link is made and nothing is stored.
        if (cacheEnabled) {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    StringBuilder builder = new StringBuilder()
                            .append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                            .append(serviceClass).append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                            .append(proxy);
                    String message = LogPrefixBuilder.build(new byte[]{} , "" , builder);
                    Logger.warn(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""),message);
                    // Removing by key drops whatever proxy is cached for the interface, even one
                    // stored by another instance since.
                    proxyCache.remove(serviceClass);
                }
            }, 0);
            StringBuilder builder = new StringBuilder()
                    .append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                    .append(serviceClass).append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"")).append(proxy);
            String message = LogPrefixBuilder.build(new byte[]{} , "" , builder);
            Logger.debug(TAG, message);
            // Overwrites any proxy already cached for the same interface class.
            proxyCache.put(serviceClass, proxy);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Android delivers connection callbacks on the main thread, so attach and convert are
        // moved onto TaskExecutors.executor.
        TaskRunnable connectTask = new TaskRunnable(TAG,mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"")) {
            @Override
            public void runTask() {
                boolean attached = attachBinder(binder);
                // On both paths the future is completed before unbinding, so the thread waiting in
                // obtainService wakes at once.
                if (attached) {
                    ServiceFuture.this.result = convertProxy(proxy);
                    set(ServiceFuture.this.result);
                    unbindAsync();
                } else {
                    set(null);
                    unbindAsync();
                }
            }
        };
        TaskExecutors.executor.execute(connectTask);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private T convertProxy(S proxy) {
        T result = null;
        try {
            result = convert(proxy);
        } catch (Exception e) {
            Logger.error(TAG,mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"") + serviceClass,e);
            Callback cb = callback;
            if (cb != null) {
                cb.onError(e);
            }
            result = null;
        }
        // Measured from the start of obtainService, so on the connection path it includes binding
        // and waiting.
        long costTime = System.currentTimeMillis() - startTime;
        StringBuilder builder = new StringBuilder()
                .append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                .append(serviceClass).append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                .append(costTime);
        String message = LogPrefixBuilder.build(new byte[]{} , "" , builder);
        Logger.debug(TAG, message);
        return result;
    }

    private S getCachedProxy() {
        if (cacheEnabled) {
            // The unchecked cast relies on each key mapping to a proxy of that interface, as
            // registerDeathRecipient stores it.
            S s = (S) proxyCache.get(serviceClass);
            if (s != null) {
                StringBuilder builder = new StringBuilder()
                        .append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                        .append(serviceClass).append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"")).append(s);
                String message = LogPrefixBuilder.build(new byte[]{} , "" , builder);
                Logger.debug(TAG, message);
                return s;
            }
        }
        return null;
    }


    public T obtainService(Intent intent) {
        return obtainService(intent,0L);
    }
    public T obtainService(Intent intent,long timeout) {

        // get blocks, and onServiceConnected is delivered on the main thread, so waiting there
        // would block its own result; the call is rejected instead.
        if(Looper.getMainLooper() == Looper.myLooper()){
            throw new RuntimeException(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""));
        }
        startTime = System.currentTimeMillis();
        // A cached proxy skips binding entirely and is converted on the calling thread.
        proxy = getCachedProxy();
        if (proxy == null) {
            // BIND_AUTO_CREATE starts the service if it is not running; a false return means the
            // bind failed.
            boolean bind = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (bind) {
                try {
                    // A timeout of 0 or less waits without limit; for example, 3000 waits three
                    // seconds and then takes the TimeoutException branch.
                    if(timeout > 0){
                        return get(timeout, TimeUnit.MILLISECONDS);
                    }
                    return get();
                } catch (TimeoutException e) {
                    StringBuilder builder = new StringBuilder()
                            .append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"")).append(serviceClass);
                    String message = LogPrefixBuilder.build(new byte[]{} , "" , builder);
                    Logger.error(TAG,message,e);
                    Callback cb = callback;
                    if (cb != null) {
                        cb.onTimeout();
                    }
                } catch (Exception e) {
                    Logger.error(TAG,mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"") + serviceClass,e);
                    Callback cb = callback;
                    if (cb != null) {
                        cb.onError(e);
                    }
                }
                // Timed out or interrupted: the connection is not kept
                context.unbindService(this);
            } else {
                Logger.error(TAG,mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"") + serviceClass);
                Callback cb = callback;
                if (cb != null) {
                    cb.onServiceUnavailable();
                }
            }
        } else {
            return convertProxy(proxy);
        }
        // Reached after a timeout, a get error or a failed bind; callers can tell these apart from
        // a null convert result only through Callback.
        return null;
    }

    private void unbindAsync() {
        TaskRunnable unbindRunnable = new TaskRunnable(TAG, mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"")) {
            @Override
            public void runTask() {
                context.unbindService(ServiceFuture.this);
                StringBuilder builder = new StringBuilder()
                        .append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                        .append(serviceClass).append(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""))
                        .append(proxy);
                String message = LogPrefixBuilder.build(new byte[]{} , "" , builder);
                Logger.debug(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""),message);
            }
        };
        // With a positive timeout, the unbind is posted to the background handler that many
        // milliseconds later; otherwise it runs at once on the executor thread.
        if (timeout > 0) {
            BackgroundHandler.getHandler().postDelayed(unbindRunnable, timeout);
        } else {
            unbindRunnable.run();
        }
    }

    /**
     * Returns the live shared map, so changes made through it affect every instance.
     */
    public static Map getCache() {
        return proxyCache;
    }

    /**
     * Callbacks run on whichever thread met the problem: the executor thread for attach failures
     * and convert failures on the connection path, and the obtainService caller for bind failures,
     * timeouts, get errors and convert failures on the cached path.
     */
    public interface Callback {
        void onServiceUnavailable();

        void onAttachError(Throwable error);

        void onError(Throwable error);

        void onTimeout();
    }
}
