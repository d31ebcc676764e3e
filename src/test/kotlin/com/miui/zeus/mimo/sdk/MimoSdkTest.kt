/*
 * Exercises several ad SDK helpers under Robolectric. A disk cache hands out a file to write, then
 * publishes it on commit or drops it. URL helpers check query names and schemes, and a floating
 * view adds itself to a WindowManager and removes itself again. A service connection and a future
 * pass a binder along and turn it into a result. Every test builds its own objects except
 * ServiceFuture.proxyCache, which is shared static state, so the binder test clears it again after
 * filling it.
 */
package com.miui.zeus.mimo.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.view.View
import android.view.WindowManager
import mimo_1011.strings.cipher.XorCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MimoSdkTest {
    /**
     * Gives each test a fresh root directory for the cache, which is deleted when the test ends.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun diskCacheStoresCommittedFilesAndDropsAbortedOnes() {
        // The size limit is 1024 * 1024 = 1,048,576 bytes, far more than the few bytes written
        // here, so nothing is evicted during this test.
        val cache = DiskCache.create(folder.root.path, 1024 * 1024)!!
        // Reading a key that is not stored yet returns a path to write into, and the entry stays
        // in progress until commit is called for the same key.
        val dirty = cache.read("https://example.org/a.mp4")!!
        // a second read of a key being written gets nothing
        assertNull(cache.read("https://example.org/a.mp4"))
        File(dirty).writeText("video bytes")
        // Committing with true publishes the written file, so take can hand it out under the same
        // key.
        assertTrue(cache.commit("https://example.org/a.mp4", true).isSuccess)
        val stored = cache.take("https://example.org/a.mp4")!!
        assertEquals("video bytes", File(stored).readText())
        // The taken file lies in the same directory that getFilePath reports for its key.
        assertEquals(File(stored).parent, File(cache.getFilePath("https://example.org/a.mp4")).parent)

        File(cache.read("https://example.org/b.mp4")!!).writeText("partial")
        // Committing with false discards the partial write, so the key has nothing to take.
        cache.commit("https://example.org/b.mp4", false)
        assertNull(cache.take("https://example.org/b.mp4"))
    }

    @Test
    fun urlUtilsFindsQueryNamesAndDeepLinks() {
        val url = "https://ad.example.org/click?id=7&token=abc"
        // Returns true as soon as any listed name appears as a query name, so one match out of two
        // is enough and an empty list gives false.
        assertTrue(UrlUtils.hasQueryParam(url, listOf("x", "token")))
        assertFalse(UrlUtils.hasQueryParam(url, listOf("x")))
        assertFalse(UrlUtils.hasQueryParam(url, emptyList()))
        assertTrue(UrlUtils.isDeepLink("market://details?id=com.example"))
        assertFalse(UrlUtils.isDeepLink("no scheme"))
        assertEquals(url, UrlUtils.replaceParams(url, emptyMap()))
    }

    @Test
    fun floatingViewAddsAndRemovesItsView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        val events = mutableListOf<String>()
        val floating = FloatingView.Builder().setView(view).setListener(object : FloatingView.Callback {
            override fun onSuccess() { events += "ok" }
            override fun onFailure() { events += "fail" }
        }).build()
        // The builder was given no WindowManager, so the activity's one is assigned before show
        // adds the view to it.
        floating.windowManager = activity.windowManager
        floating.show()
        assertNotNull(view.parent)
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, floating.layoutParams.width)
        floating.hide()
        assertNull(view.parent)
        // Both show and hide report to onSuccess, so onFailure never fires in this run.
        assertEquals(listOf("ok", "ok"), events)
    }

    @Test
    fun binderConnectionAndServiceFutureHandOverABinder() {
        val binder = Binder()
        val connection = BinderConnection()
        // Only the binder is kept, so a null component name is accepted.
        connection.onServiceConnected(null, binder)
        assertSame(binder, connection.takeBinder())
        // The binder is handed out once, and a second takeBinder throws IllegalStateException.
        assertTrue(runCatching { connection.takeBinder() }.exceptionOrNull() is IllegalStateException)

        val proxy = IInterface { binder }
        // With a proxy stored for the interface class, obtainService can use it directly. The
        // entry is cleared after the check so later code sees an empty cache.
        ServiceFuture.proxyCache[IInterface::class.java] = proxy
        val future = object : ServiceFuture<String, IInterface>(RuntimeEnvironment.getApplication(), IInterface::class.java) {
            override fun convert(proxy: IInterface) = "bound to " + (proxy.asBinder() === binder)
        }.setCacheEnabled(true)
        var result: Any? = null
        // The caller runs on its own thread and is joined, so result is read only after
        // obtainService has returned.
        val caller = Thread { result = future.obtainService(android.content.Intent()) }
        caller.start()
        caller.join()
        assertEquals("bound to true", result)
        ServiceFuture.proxyCache.clear()

        // bound, but no proxy can be resolved for the class: the untimed caller gets null instead of waiting
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(ComponentName("p", "S"), binder)
        val unresolved = object : ServiceFuture<String, IInterface>(RuntimeEnvironment.getApplication(), IInterface::class.java) {
            override fun convert(proxy: IInterface) = "resolved"
        }
        // The thread is a daemon, so a wait that never ends cannot keep the test JVM alive.
        val waiting = Thread { result = unresolved.obtainService(Intent().setClassName("p", "S")) }.apply { isDaemon = true; start() }
        // Up to 100 rounds of idling the main looper and then waiting 20 ms, about 2 seconds in
        // all, give the bind callback time to be delivered before the thread is checked.
        repeat(100) { if (waiting.isAlive) { shadowOf(Looper.getMainLooper()).idle(); waiting.join(20) } }
        assertFalse(waiting.isAlive)
        assertNull(result)
    }

    @Test
    fun xorCipherWithoutKeyReturnsItsInput() {
        assertEquals("ab", XorCipher.decode("ab".toByteArray(), ""))
    }
}
