/*
 * Sets AppInfo.context and the ANDROID_ID under Robolectric, then checks both paths of
 * getDeviceId: a derived id that repeats and is stored, and a random one.
 */
package app.device.core

import android.app.Application
import android.provider.Settings
import ad.mediation.price.CommonUtils
import kernel.base.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceIdUtilsTest {
    @Test
    fun deviceIdComesFromAndroidIdElseIsRandom() {
        val app = RuntimeEnvironment.getApplication()
        AppInfo.context = app
        // android_id is written straight into the secure settings that Robolectric provides.
        Settings.Secure.putString(app.contentResolver, "android_id", "a1b2c3")
        val id = DeviceIdUtils.getDeviceId("K")
        // Expected: the prefix K, the marker 2, then the name-based UUID of the ANDROID_ID bytes
        // with the dashes removed.
        assertEquals("K2" + UUID.nameUUIDFromBytes("a1b2c3".toByteArray()).toString().replace("-", ""), id)
        assertEquals(id, DeviceIdUtils.getDeviceId("K"))
        assertEquals(id, CommonUtils.getMmkvString("KERNEL_KEY_UDID"))

        // the emulator's well-known ANDROID_ID counts as none: a random id marked "9"
        Settings.Secure.putString(app.contentResolver, "android_id", "9774d56d682e549c")
        val random = DeviceIdUtils.getDeviceId("K")
        assertTrue(random.startsWith("K9"))
        // Random ids differ from call to call.
        assertNotEquals(random, DeviceIdUtils.getDeviceId("K"))
    }
}
