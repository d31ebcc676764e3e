// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a listener parcel of type 3.
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;

public class ParcelableMessageThree extends ParcelableMessageOne {
    public ParcelableMessageThree(Parcel source) {
        super(source);
    }

    @Override
    public int getType() {
        return ParcelFactory.TYPE_MESSAGE_THREE;
    }
}
