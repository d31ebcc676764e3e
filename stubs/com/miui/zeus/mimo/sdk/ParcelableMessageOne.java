// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a listener parcel of type 1.
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class ParcelableMessageOne extends ListenerParcel<IInterface> {
    public ParcelableMessageOne(Parcel source) {
        super(source);
    }

    @Override
    public IInterface toListener(IBinder binder) {
        return binder == null ? null : () -> binder;
    }

    @Override
    public int getType() {
        return ParcelFactory.TYPE_MESSAGE_ONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
