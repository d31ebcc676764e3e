/*
 * Tests the ad rendering engine. Tag parsers register elements in a shared EngineContext, and
 * property setters apply values to an ElementView. The test also covers the particle update step,
 * and the wipe brush that measures the share of cleared pixels and publishes it to the engine's
 * sink. All parts of a test share the one engine field.
 */
package com.zk.adengine.lk_view

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Xml
import com.zk.adengine.lk_expression.Expression
import com.zk.adengine.lk_sdk.EngineContext
import com.zk.adengine.lk_unlock.UnlockSlider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AdEngineTest {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty engine.
     */
    private val engine = EngineContext()

    /**
     * Leaves the parser on the root start tag, which is where parse begins reading.
     */
    private fun parserAt(xml: String): XmlPullParser = Xml.newPullParser().apply {
        setInput(StringReader(xml))
        nextTag()
    }

    @Test
    fun tagParsersBuildTheirElements() {
        val group = ElementGroup(engine).apply { tagValue = "card" }
        TextTagParser(group).parse(parserAt("<Text name=\"title\"/>"))
        FrameTagParser(group).parse(parserAt("<Frame name=\"box\"/>"))
        // A Frame parser given a Text tag registers nothing, so "other" is missing from
        // namedItems.
        FrameTagParser(group).parse(parserAt("<Text name=\"other\"/>"))
        SliderTagParser(group).parse(parserAt("<Slider name=\"unlock\"/>"))
        AnimationTagParser(group).parse(parserAt("<AlphaAnimation/>"))

        val text = engine.namedItems["title"] as TextElement
        assertEquals("card", text.tag)
        assertSame(group, text.parentGroup)
        assertTrue(engine.namedItems["box"] is FrameElement)
        assertEquals(setOf("title", "box", "unlock"), engine.namedItems.keys)
        // Only the slider is added to engine.items.
        assertTrue(engine.items.single() is UnlockSlider)
        assertEquals(1, group.sliders.size)
        assertEquals(group.animations, engine.scene.animations)
        assertEquals(1, group.animations.size)
    }

    @Test
    fun propertySettersChangeTheElementView() {
        val view = ElementView(RuntimeEnvironment.getApplication(), engine).apply { maxAlpha = 128f; rotationOffset = 90f }
        // 300 is capped at maxAlpha 128, so alpha becomes 128 / 255, about 0.502.
        AlphaSetter(view).parse(300f)
        assertEquals(128f / 255f, view.alpha, 0.001f)
        RotationYSetter(view).parse(30f)
        // The rotation offset is added to the value: 30 + 90 = 120.
        assertEquals(120f, view.rotationY, 0f)
        EntrySetter(view).parse(1f)
        // Entry 1 and then entry 2 still leave the view registered only once.
        EntrySetter(view).parse(2f)
        assertEquals(listOf<Any>(view), engine.items)
        view.translationX = 5f
        // Entry 0 unregisters the view and resets translationX from 5 to 0.
        EntrySetter(view).parse(0f)
        assertTrue(engine.items.isEmpty())
        assertEquals(0f, view.translationX, 0f)
    }

    @Test
    fun particlesMoveShrinkAndAreRemoved() {
        val style = ParticleStyle().apply {
            // One update shrinks the radius from 5 by 2 to 3, and by the third update the particle
            // has been removed.
            maxDuration = 64; timing = Expression(8f); speed = Expression(1f); shrink = Expression(2f)
        }
        val particle = Particle().apply { startX = 100f; startY = 100f; radius = 5f; strength = 5f }
        val particles = mutableListOf(particle)
        ParticleSystem().updateParticles(particles, style)
        assertEquals(3f, particle.radius, 0f)
        assertTrue(particle.duration >= 1f)
        assertEquals(particle.bounds.left + 3, particle.bounds.right)
        ParticleSystem().updateParticles(particles, style)
        ParticleSystem().updateParticles(particles, style)
        assertTrue(particles.isEmpty())
    }

    @Test
    fun wipeBrushPublishesTheClearedShare() {
        val brush = WipeBrush(engine).apply {
            name = "card"
            view = WipeView(RuntimeEnvironment.getApplication())
            thresholdExpr = Expression(60f)
            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        }
        assertTrue(engine.listeners.contains(brush))
        // 50 of the 100 pixels become transparent, which publishes "50" and stays below the
        // threshold of 60.
        for (x in 0 until 10) for (y in 0 until 5) brush.bitmap.setPixel(x, y, Color.TRANSPARENT)
        brush.wipeTask.run()
        assertEquals("50", engine.sink.values["card.wipe"])
        assertTrue(!brush.finished)
        // 20 more cleared pixels give 70 percent, which passes 60. The brush finishes and
        // publishes "100" rather than 70.
        for (x in 0 until 10) for (y in 5 until 7) brush.bitmap.setPixel(x, y, Color.TRANSPARENT)
        brush.wipeTask.run()
        assertTrue(brush.finished)
        assertEquals("100", engine.sink.values["card.wipe"])
        // release stops the worker thread, and the join waits up to 1 second for it.
        brush.release()
        brush.workerThread.join(1000)
        assertFalse(brush.workerThread.isAlive)
    }
}
