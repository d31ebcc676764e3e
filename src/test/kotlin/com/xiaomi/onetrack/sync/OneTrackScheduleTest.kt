/*
 * Tests config scheduling in the tracking SDK. DelayedReportTask reads event versions from a
 * config and enables them through ConfigManager, which keeps static enabled and pending maps and a
 * handler. ConfigStore saves received configs and expiries, and GlobalConfigManager decides expiry
 * and report intervals. ConfigManager's maps and handler are shared across tests, so a test that
 * leaves messages or enabled entries behind removes them.
 */
package com.xiaomi.onetrack.sync

import android.app.Application
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The config keys are hidden strings, which read as "" here: one key carries the event name and its version.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneTrackScheduleTest {
    /**
     * Builds a config holding one array of objects, each of which carries one version number.
     */
    private fun config(vararg versions: Int) =
        JSONObject().put("", JSONArray().apply { versions.forEach { put(JSONObject().put("", it)) } })

    @Test
    fun newerEventVersionsAreScheduledOnceAndRecentlyRequestedOnesWait() {
        ConfigManager.markRequested(listOf("4"))
        // Of the versions 3, 4 and 0, only 3 ends up enabled. 4 waits because it was marked as
        // requested just before, and 0 is not enabled.
        DelayedReportTask(null, config(3, 4, 0)).run()

        assertEquals(mapOf("3" to true), HashMap(ConfigManager.getEnabledMap()))
        // Enabling a version posts message 0 on the handler.
        assertTrue(ConfigManager.getHandler().hasMessages(0))

        // The message is removed so that a second posting could be detected.
        ConfigManager.getHandler().removeMessages(0)
        DelayedReportTask(null, config(3)).run()
        // Version 3 is already in the enabled map, so a second run posts nothing.
        assertFalse("already scheduled", ConfigManager.getHandler().hasMessages(0))
        ConfigManager.getEnabledMap().clear()
    }

    @Test
    fun receivedAndMissingPackagesAreBothStoredAndReset() {
        ConfigManager.pendingMap["pkgA"] = true
        ConfigManager.pendingMap["pkgB"] = true
        val requested = arrayListOf("pkgA", "pkgB")

        // Only pkgA comes back. Both requested packages are reset to false in pendingMap, and the
        // missing pkgB is stored with the default priority.
        ConfigManager.applyConfigArray(JSONArray().put(JSONObject().put("", "pkgA")), requested)

        assertEquals(false, ConfigManager.pendingMap["pkgA"])
        assertEquals(false, ConfigManager.pendingMap["pkgB"])
        assertEquals("pkgA", ConfigStore.getInstance().getItem("pkgA").data)
        assertEquals(ConfigManager.DEFAULT_PRIORITY, ConfigStore.getInstance().getPriority("pkgB"))
    }

    @Test
    fun aConfigAnswerAfterAnExpiryOnlyEntryIsSavedWithItsConfig() {
        // The entry exists with only an expiry, so the config arriving later must be added to it.
        ConfigManager.saveExpiry(listOf("pkgC"), 1L)
        ConfigManager.saveConfigItem(JSONObject().put("", "pkgC"), 2L)
        assertNotNull(ConfigStore.getInstance().getItem("pkgC").config)
    }

    @Test
    fun globalConfigExpiresAfterOneToTwoDaysAndIntervalsFallBackToDefaults() {
        assertTrue("no cached config", GlobalConfigManager.isExpired())
        GlobalConfigManager.applyConfig(JSONObject().put("", JSONObject().put("", JSONObject())).toString())
        assertFalse(GlobalConfigManager.isExpired())
        val ttl = com.xiaomi.onetrack.util.ConfigPrefs.getExpireTime() - System.currentTimeMillis()
        // The expiry must lie between 23 and 48 hours ahead.
        assertTrue(ttl in 23 * 3600_000L..48 * 3600_000L)
        // With no intervals in the config, keys 1, 2 and 3 fall back to 1 second, 15 seconds and
        // 15 minutes.
        assertEquals(mapOf(1 to 1000, 2 to 15_000, 3 to 900_000), GlobalConfigManager.getIntervals())
    }
}
