/*
 * Collects binders delivered to this Android service connection into a blocking queue so that
 * another thread can wait for one through takeBinder. onServiceConnected puts each delivered
 * binder on the queue, and takeBinder sets the taken flag and then blocks until a binder is
 * available. Disconnection is ignored, so a queued binder stays queued after the service goes
 * away.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BinderConnection  implements ServiceConnection {
    /**
     * Unbounded queue, so put never blocks for capacity, and every connection callback adds one
     * more entry.
     */
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>();
    /**
     * Plain field with no locking or volatile, checked and set only inside takeBinder.
     */
    public boolean taken = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // When the patch redirect reports the call as supported, it has handled the call and the
        // binder is not queued.
        if (PatchProxy.proxy(new Object[]{componentName,iBinder},this, changeQuickRedirect, false, 2747, new Class[]{ComponentName.class,IBinder.class},Void.TYPE).isSupported){
            return;
        }
        try {
            // If the thread is interrupted during put, the binder is dropped and the interrupt
            // status is not restored.
            binders.put(iBinder);
        } catch (InterruptedException e) {

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    // Blocks until a binder arrives; may only be called once.
    public IBinder takeBinder() throws InterruptedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2748, new Class[0], IBinder.class);
        // A supported redirect supplies the whole result, so the taken flag is neither checked nor
        // set.
        if (proxy.isSupported) {
            return (IBinder) proxy.result;
        }
        if (taken)
            throw new IllegalStateException();
        // The flag is set before blocking, so a second call fails even while the first is still
        // waiting.
        taken = true;
        return binders.take();
    }
}
