/*
 * Walks the app's start screen by screen and agrees where the agreement dialog appears. Two local
 * API servers start first. The launcher activity is found through the package manager, and each
 * started activity is built, idled and printed. The activity it starts in turn becomes the next
 * step, for at most five steps.
 */
package com.zj.camera.pictorial

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (not part of `mvn test`): the app starts as Android starts it, the
 * manifest's Application first, then the launcher activity and each screen it goes on to
 * (agreeing on the first start, as a new user does). Prints
 * each screen (activity and visible texts) and, where native graphics load, writes target/start/<screen>.png.
 */
@RunWith(AppTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // Both servers are started before the first activity is built.
        apiserver.AppApiServer.start()
        imageapi.ImageApiServer.start()
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // If the manifest declares no launcher activity, intent stays null and the loop never
        // runs.
        var intent: Intent? = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
            ?.let { Intent(launch).setClassName(app, it.activityInfo.name) }
        var steps = 0
        // steps++ < 5 caps the walk at five screens, and it ends earlier once a screen starts no
        // further activity.
        while (intent != null && steps++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Advances the main looper by 3 seconds so that delayed posts run before the screen is
            // printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            show(activity)
            // If agreeing started no new activity, the same screen stays in front, so it is
            // printed again and given 6 more seconds.
            if (agree() && shadowOf(app).peekNextStartedActivity() == null) {
                // a splash ad (kernel switches on) stays on the screen for its seconds
                show(activity)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            }
            // nextStartedActivity consumes the recorded intent, and null ends the loop.
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun show(activity: Activity) {
        println("screen: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("  dialog: ${dialog.javaClass.name}")
            texts(dialog.window!!.decorView).forEach { println("    text: $it") }
        }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val root = activity.window.decorView
            // Bitmap.createBitmap rejects a width or height of 0, hence the minimum of 1 for a
            // view that was never laid out.
            val bitmap = Bitmap.createBitmap(maxOf(1, root.width), maxOf(1, root.height), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The file is named after the activity's simple name, so a screen shown twice
            // overwrites its earlier image.
            val out = File("target/start/${activity.javaClass.simpleName}.png")
            out.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  png: $out")
        }
    }

    /** As a new user does on the first start: agrees in the agreement dialog. */
    private fun agree(): Boolean {
        // Only the latest dialog is searched, and only if it is still showing. Without it, or
        // without the button, the result is false.
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return false
        val button = find(dialog.window!!.decorView, "同意") ?: return false
        println("  click: 同意")
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return true
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly. Other leaf
     * views give null.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text?.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped together with their whole subtree, and blank texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
