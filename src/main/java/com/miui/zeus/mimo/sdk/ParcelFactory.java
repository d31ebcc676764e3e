/*
 * Turns a parcel into a ListenerParcel by reading a leading integer tag and handing the rest of
 * the parcel to the constructor of the matching type.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.util.Log;

import u318aqtu255u317eu3184.u3184u3beObnpu317e.pmu401vgo.pmu401vgo.pmu401vgo;

public class ParcelFactory {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MESSAGE_ONE = 1;
    public static final int TYPE_H5_LISTENER = 2;
    public static final int TYPE_MESSAGE_THREE = 3;

    public static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");


    // Reads the type tag from the parcel and builds the matching object.
    public static ListenerParcel createFromParcel(Parcel parcel) {
        // readInt consumes the tag, so each constructor starts at the field after it; for example,
        // tag 2 yields an H5ListenerParcel.
        int type = parcel.readInt();
        if (type != TYPE_NONE) {
            if (type == TYPE_MESSAGE_ONE) {
                return new ParcelableMessageOne(parcel);
            }
            if (type == TYPE_H5_LISTENER) {
                return new H5ListenerParcel(parcel);
            }
            if (type == TYPE_MESSAGE_THREE) {
                return new ParcelableMessageThree(parcel);
            }
            // Any tag outside 1 to 3 ends in null: unknown tags are logged with their value and
            // tag 0 with a fixed message, so callers must handle null.
            Log.d(TAG, pmu401vgo.ㅽuㅾsㅼ(new byte[]{}, "", new StringBuilder(), type));
        } else {
            Log.d(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        return null;
    }
}
