/*
 * Passes card fields between Android components by writing them to a Parcel and rebuilding them in
 * CREATOR. writeToParcel and createFromParcel must handle the fields in the same order, so adding
 * a field means changing both.
 */
package com.fennefen.hrncd.words

import android.os.Parcel
import android.os.Parcelable

data class CardData(
    var paths: List<String>? = null,
    var type: String = "",
    var title: String = "",
    var cardType: String = "",
    var level: Int = 0,
    var creatTime: Long = 0,
    var images: List<CardImage>? = null,
    var qrtext: String? = null
    ) : Parcelable {
    override fun describeContents(): Int  = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(paths)
        out.writeString(type)
        out.writeString(title)
        out.writeString(cardType)
        out.writeInt(level)
        out.writeLong(creatTime)

        // A 0/1 flag comes before images so that a null list reads back as null rather than as an
        // empty list.
        if (images == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeTypedList(images)
        }

        out.writeString(qrtext)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardData> {
            override fun createFromParcel(parcel: Parcel): CardData {
                // createStringArrayList returns null when paths was written as null, so the field
                // stays nullable across the round trip.
                val paths = parcel.createStringArrayList()
                val type = parcel.readString()

                val title = parcel.readString()
                val cardType = parcel.readString()

                val level = parcel.readInt()
                val creatTime = parcel.readLong()

                val images = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.createTypedArrayList(CardImage.CREATOR)
                }

                val qrtext = parcel.readString()

                // type, title and cardType were written from non-null fields, so readString gives
                // non-null values here and the assertions hold.
                return CardData(paths, type!!, title!!, cardType!!, level, creatTime, images, qrtext)
            }

            override fun newArray(size: Int): Array<CardData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
