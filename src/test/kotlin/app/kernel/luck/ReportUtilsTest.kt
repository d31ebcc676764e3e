/*
 * Drives the revenue-report rule end to end. A temporary JSON file, named by the kernel.config
 * system property, supplies the rule, and the kernel is initialised and given consent. Each
 * ReportUtils call is then checked against the codes KernelServer records. The load count must
 * reach the rule's frequency before any price counts, and each range then needs its own qualifying
 * prices. A stored time a day old turns the next price report into the retention code.
 */
package app.kernel.luck

import ad.mediation.price.CommonUtils
import android.app.Application
import base.app.AppContextHolder
import com.tencent.mmkv.MMKV
import com.lorretec.kernel.KernelTool
import com.lorretec.kernel.entr.KernelSelfData
import kernel.server.KernelServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The revenue rule of type "1": the load count first, then each range's own count, then the next-day retention report. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportUtilsTest {
    @After
    fun tearDown() {
        // Clears the property so later tests in the same JVM don't read this test's temporary
        // config.
        System.clearProperty("kernel.config")
    }

    @Test
    fun typeOneNeedsTheLoadCountAndEveryRangeThenReportsRetentionNextDay() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        MMKV.initialize(app)
        val config = File.createTempFile("kernel", ".json").apply {
            writeText("""{"ttArou": {"bid": "30", "sumPrice": "0", "kppricenew": "50-1", "qppricenew": "50-2", "cppricenew": "", "type": "1", "frequency": "2"}}""")
        }
        System.setProperty("kernel.config", config.path)
        KernelTool.initSelfData(app, KernelSelfData.target())
        KernelTool.setAgree(true)
        // Starts from an empty record so the assertions see only this test's codes; "req" entries
        // are filtered out below because only report codes are compared.
        KernelServer.reports.clear()
        val reports = { KernelServer.reports.filter { it != "req" } }

        ReportUtils.reportRecords()
        ReportUtils.reportPrice(2, "100")
        ReportUtils.reportPrice(1, "100")
        // one load counted of the two the rule needs
        assertEquals(emptyList<String>(), reports())
        ReportUtils.reportRecords()
        ReportUtils.reportPrice(2, "40")
        // 40 is under the full-screen range's minimum 50: still one of its two
        assertEquals(emptyList<String>(), reports())
        ReportUtils.reportPrice(2, "60")
        // The second load plus a second price of at least 50 on range 2 completes the rule, so
        // code 1004 is sent once.
        assertEquals(listOf("1004"), reports())

        // Moves the stored time back by 86400000 ms, one day, so the next price report falls on
        // the following day.
        CommonUtils.putValue("ttarou_time", System.currentTimeMillis() - 86400000L)
        ReportUtils.reportPrice(3, "100")
        assertEquals(listOf("1004", "1005"), reports())
    }
}
