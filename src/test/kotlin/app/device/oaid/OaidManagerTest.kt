/*
 * Robolectric tests of the OAID chain. The first sets up the context, MMKV and the kernel's self
 * data, then calls requestOaid twice and records each answer. The second hands OaidListener an
 * IdSupplier directly.
 */
package app.device.oaid

import android.app.Application
import android.os.Looper
import android.provider.Settings
import app.device.oaid.OaidListener
import base.app.AppContextHolder
import com.bun.miitmdid.interfaces.IdSupplier
import com.tencent.mmkv.MMKV
import com.lorretec.kernel.KernelTool
import com.lorretec.kernel.entr.KernelSelfData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device-id chain: no certificate yet, so one is fetched from the kernel server, then the OAID is read and kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OaidManagerTest {
    @Test
    fun fetchesTheCertificateThenKeepsTheOaid() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        MMKV.initialize(app)
        KernelTool.initSelfData(app, KernelSelfData.target())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val answers = mutableListOf<String>()
        OaidManager.requestOaid { answers += it }
        // Idles the main looper so that any work requestOaid queued there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // the first answer comes before the certificate: no OAID yet
        assertEquals(listOf(""), answers)
        assertEquals("a1b2c3", OaidInfo.Holder.INSTANCE.getOaid())
        OaidManager.requestOaid { answers += it }
        // The second request answers with the kept value without the looper being idled.
        assertEquals(listOf("", "a1b2c3"), answers)
    }

    @Test
    fun anSdkAnswerWithoutOaidGivesAnEmptyOne() {
        val answers = mutableListOf<String>()
        val supplier = object : IdSupplier {
            override fun getOAID(): String? = null
            override fun getVAID() = ""
            override fun getAAID() = ""
        }
        OaidListener { oaid, _, _ -> answers += oaid }.onSupport(supplier)
        // A null OAID becomes an empty string, and a null listener is skipped without throwing, so
        // only one answer is recorded.
        OaidListener(null).onSupport(supplier)
        assertEquals(listOf(""), answers)
    }
}
