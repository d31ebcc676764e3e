/*
 * Parcelable wrapper around an IH5Listener that adds one extra string after the fields the base
 * ListenerParcel handles. The Parcel constructor reads the base fields and then the string, and
 * writeToParcel writes the base fields and then the string; the two orders must match for a round
 * trip. toListener turns a received binder back into the listener interface through its AIDL stub.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;

public class H5ListenerParcel extends ListenerParcel<IH5Listener> {
    public static final String TAG = mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},"");
    @Override
    public IH5Listener toListener(IBinder iBinder) {
        // Per standard AIDL behaviour, asInterface returns the local object when the binder lives
        // in this process and a proxy otherwise.
        return IH5Listener.Stub.asInterface(iBinder);
    }

    public String getExtra() {
        return extra;
    }
    @Override
    public int getType() {
        // Marks this parcel as the H5 listener kind among ParcelFactory's type constants.
        return ParcelFactory.TYPE_H5_LISTENER;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out,flags);
        // Must stay after the super call so the string follows the base fields, matching the read
        // order in the Parcel constructor.
        out.writeString(this.extra);
    }
    public String extra;
    public H5ListenerParcel(Parcel source) {
        super(source);
        try {
            // A null source leaves extra null, and a read failure is logged and also leaves extra
            // null.
            extra = (source != null ? source.readString() :null);
        } catch (Exception e) {
            Log.e(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""),mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""),e);
        }

    }
    public H5ListenerParcel(ListenerParcel.Options options, IH5Listener listener, boolean autoToClose,String extra) {
        super(options, listener, autoToClose);
        // A null or empty extra is only logged; the value is still stored.
        if(TextUtils.isEmpty(extra)){
            Log.e(mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""),mimo_1011.strings.cipher.XorCipher.decodeXor(new byte[]{},""));
        }
        this.extra = extra;
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
