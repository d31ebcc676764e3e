/*
 * Checks that CardData comes back equal after a Parcel round trip, both with an image list and
 * with images set to null. The round trip writes the card, rewinds the parcel, reads the card
 * through CREATOR and recycles the parcel.
 */
package com.fennefen.hrncd.words

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardDataTest {
    private fun roundTrip(card: CardData): CardData {
        val parcel = Parcel.obtain()
        card.writeToParcel(parcel, 0)
        // Rewinding is needed because reads start at the current position, which sits at the end
        // after writing.
        parcel.setDataPosition(0)
        return CardData.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun cardKeepsItsImagesThroughAParcel() {
        val card = CardData(listOf("/a.jpg"), "1", "ID card", "front", 2, 42L, listOf(CardImage("/a.jpg"), CardImage("/b.jpg")), "qr")
        assertEquals(card, roundTrip(card))
        assertEquals(card.copy(images = null), roundTrip(card.copy(images = null)))
    }
}
