/*
 * Nests the bids two fields deep beside unrelated fields and mixes a non-bid into the list, to
 * exercise EcpmReflectUtil's search of a loaded ad.
 */
package ad.mediation.price

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EcpmReflectUtilTest {
    class Bid(private val price: Double) {
        fun getCpm(): Double = price
    }

    class Cache(val bids: List<Any>, val name: String = "cache")
    class Loader(val cache: Cache)
    class LoadedAd(val loader: Loader, val unrelated: String = "x")

    @Test
    fun bestCachedPriceIsFoundTwoLevelsDownAndScaled() {
        val ad = LoadedAd(Loader(Cache(listOf(Bid(900.0), "not a bid", Bid(1500.0)))))
        /**
         * The higher cpm, 1500, comes back as 15.0 and the string entry is skipped; an empty list
         * gives 0.0.
         */
        assertEquals(15.0, EcpmReflectUtil.getBestEcpmFromAd(ad), 0.0)
        assertEquals(0.0, EcpmReflectUtil.getBestEcpmFromAd(LoadedAd(Loader(Cache(emptyList())))), 0.0)
    }
}
