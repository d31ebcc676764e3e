/*
 * Runs CommonUtils under Robolectric with a plain Application; reads and writes in the one test
 * share the same keys.
 */
package ad.mediation.price

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonUtilsTest {
    /** A show flag never written counts as its default (the ad shows once), and a stored value wins over it. */
    @Test
    fun readsFallBackToTheirDefaultUntilAValueIsStored() {
        assertTrue(CommonUtils.decodeBooleanWithDefault("main_tab_wifi", true))
        assertEquals(7, CommonUtils.decodeIntWithDefault("preloadNum", 7))
        // The writes come after the default reads because, once a value is stored, it replaces the
        // default.
        CommonUtils.putValue("main_tab_wifi", false)
        CommonUtils.putValue("preloadNum", 3)
        assertFalse(CommonUtils.decodeBooleanWithDefault("main_tab_wifi", true))
        assertEquals(3, CommonUtils.decodeIntWithDefault("preloadNum", 7))
        // The text "null" counts as empty, not only a real null.
        assertFalse(CommonUtils.isNotEmptyAndNotNull("null"))
    }
}
