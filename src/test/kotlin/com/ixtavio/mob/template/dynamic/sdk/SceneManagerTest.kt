/*
 * Checks SceneManager and Scene against hand-built node trees. A registered source supplies trees
 * for a directory; loadView picks one by index and fills its nodes from a key-to-value map, and
 * callbacks report success or a numeric failure code. Actions dispatched on the tree reach an
 * ActionCallback set on the Scene. The second test calls updateView on a Scene directly, with no
 * source involved.
 */
package com.ixtavio.mob.template.dynamic.sdk

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ImageView
import com.ixtavio.mob.template.dynamic.engine.node.ImageListNode
import com.ixtavio.mob.template.dynamic.engine.node.ImageNode
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree
import com.ixtavio.mob.template.dynamic.engine.node.TextNode
import com.ixtavio.mob.template.dynamic.engine.node.VideoNode
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode
import com.ixtavio.mob.template.dynamic.sdk.callback.ActionCallback
import com.ixtavio.mob.template.dynamic.sdk.callback.SceneCallback
import com.ixtavio.mob.template.dynamic.sdk.model.ImageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SceneManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val title = TextView(context)
    private val closeButton = View(context)
    /**
     * Nodes are matched to map entries by key: KEY_AD_TITLE fills title, and KEY_CLOSE_VISIBLE
     * sets closeButton's visibility, where false gives GONE.
     */
    private val tree = NodeTree(
        ViewNode("root", FrameLayout(context))
            .addChild(TextNode("KEY_AD_TITLE", title))
            .addChild(VideoNode("KEY_AD_VIDEO", View(context)))
            .addChild(ViewNode("KEY_CLOSE_VISIBLE", closeButton))
    )
    /**
     * Counts how often the source built the tpl/feed tree, to show that later loads reuse a cached
     * one.
     */
    private var loads = 0
    private val results = mutableListOf<String>()
    private val callback = object : SceneCallback {
        override fun onSuccess(scene: Scene) { results += "ok" }
        override fun onFail(code: Int, message: String) { results += "fail $code" }
    }

    @Test
    fun sceneIsFilledFromTheDataMapAndRoutesActions() {
        val manager = SceneManager.getInstance()
        // The source answers only tpl/feed, with a one-tree list; any other directory gets null.
        manager.registerSource { _, directory -> if (directory == "tpl/feed") listOf(tree).also { loads++ } else null }

        manager.loadView(context, "tpl/feed", 0, mapOf("KEY_AD_TITLE" to "Hello", "KEY_CLOSE_VISIBLE" to false), true, callback)
        assertEquals("Hello", title.text.toString())
        assertEquals(View.GONE, closeButton.visibility)

        // a second load comes from the cache; a text key given a number fails with 20201
        manager.loadView(context, "tpl/feed", 0, mapOf("KEY_AD_TITLE" to 5), true, callback)
        manager.loadView(context, "tpl/feed", 1, emptyMap(), true, callback)
        manager.loadView(context, "tpl/none", 0, emptyMap(), true, callback)
        // Trace: the first load succeeds; a number for the text key gives 20201; index 1 of a
        // one-tree list gives 20101; a directory the source returns null for gives 10001. The
        // three tpl/feed loads ran the source only twice.
        assertEquals(listOf("ok", "fail 20201", "fail 20101", "fail 10001"), results)
        assertEquals(2, loads)

        val clicks = mutableListOf<String>()
        val scene = Scene(tree)
        // A dynamic proxy records the name of each ActionCallback method called and checks that
        // its first argument is the close button; returning null suits methods with no result.
        scene.setActionCallback(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActionCallback::class.java)) { _, method, args ->
            clicks += method.name; assertSame(closeButton, args[0]); null
        } as ActionCallback)
        tree.dispatchAction(closeButton, "ACTION_CLOSE_CLICK", intArrayOf(1, 2))
        tree.dispatchAction(closeButton, "ACTION_NOT_SUPPORT_CLICK", intArrayOf(1, 2))
        // ACTION_CLOSE_CLICK reaches onCloseClick, while the unsupported action calls no method at
        // all.
        assertEquals(listOf("onCloseClick"), clicks)
    }

    @Test
    fun imageKeysWithoutImagesFailWith20202() {
        val image = ImageNode("KEY_AD_ICON_GAUSSIANBLUR", ImageView(context))
        val border = ImageNode("KEY_AD_IMAGE_BORDER", ImageView(context))
        val list = ImageListNode("KEY_AD_IMAGE_LIST", View(context))
        val scene = Scene(NodeTree(ViewNode("root", FrameLayout(context)).addChild(image).addChild(border).addChild(list)))
        val manager = SceneManager.getInstance()
        // An empty image list and a null one both fail with 20202, for a single image node, a
        // border node and an image list node alike.
        manager.updateView(scene, mapOf("KEY_AD_ICON_GAUSSIANBLUR" to ImageData(emptyList())), callback)
        manager.updateView(scene, mapOf("KEY_AD_IMAGE_BORDER" to ImageData(null)), callback)
        manager.updateView(scene, mapOf("KEY_AD_IMAGE_LIST" to ImageData(null)), callback)
        assertEquals(listOf("fail 20202", "fail 20202", "fail 20202"), results)
    }
}
