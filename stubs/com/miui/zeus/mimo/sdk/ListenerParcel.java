// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a parcelable that carries a listener binder.
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ListenerParcel<T extends IInterface> implements Parcelable {
    public Options options;
    public T listener;
    public boolean autoToClose;

    public ListenerParcel(Parcel source) {
        if (source != null) {
            listener = toListener(source.readStrongBinder());
            autoToClose = source.readInt() != 0;
        }
    }

    public ListenerParcel(Options options, T listener, boolean autoToClose) {
        this.options = options;
        this.listener = listener;
        this.autoToClose = autoToClose;
    }

    public abstract T toListener(IBinder binder);

    public abstract int getType();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(getType());
        out.writeStrongBinder(listener != null ? listener.asBinder() : null);
        out.writeInt(autoToClose ? 1 : 0);
    }

    public static class Options {
    }
}
