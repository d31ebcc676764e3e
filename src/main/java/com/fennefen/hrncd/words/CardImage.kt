/*
 * Carries only path across a Parcel, so writing and reading handle that one string in the same
 * order.
 */
package com.fennefen.hrncd.words

import android.os.Parcel
import android.os.Parcelable

/** One image of a card: the file it was saved to. */
data class CardImage(var path: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardImage> {
            // A null path is written and read back as null.
            override fun createFromParcel(parcel: Parcel) = CardImage(parcel.readString())

            override fun newArray(size: Int): Array<CardImage?> = arrayOfNulls(size)
        }
    }
}
