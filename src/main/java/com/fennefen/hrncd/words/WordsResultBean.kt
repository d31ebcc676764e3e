/*
 * Carries one nullable words string between Android components as a Parcelable. writeToParcel and
 * CREATOR must write and read the same fields in the same order.
 */
package com.fennefen.hrncd.words

import android.os.Parcel
import android.os.Parcelable

data class WordsResultBean(var words: String? = null) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(words)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordsResultBean> = object : Parcelable.Creator<WordsResultBean> {
            override fun createFromParcel(parcel: Parcel): WordsResultBean {
                // A null written by writeString is read back as null, so an empty bean survives
                // the round trip.
                return WordsResultBean(parcel.readString())
            }

            override fun newArray(size: Int): Array<WordsResultBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
