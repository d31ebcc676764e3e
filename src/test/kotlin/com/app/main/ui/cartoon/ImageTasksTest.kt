/*
 * Runs the cartoon, style-result, compare and picture-scoring screens end to end against
 * AppApiServer and ImageApiServer. Before each test, setUp starts both servers, empties stored
 * values and provides external storage with file-management permission. A screen is reached either
 * through pick(), which walks from the feature list through the album to the screen it starts, or
 * from a directly built Intent. Each test writes one solid-colour 40x30 PNG, and a returned image
 * is checked to be its colour inverse at the centre, channel by channel. Results arrive off the
 * main thread, so await drains the looper every 20 ms for at most 1500 rounds, about 30 s, and
 * then fails with the latest toast text.
 */
package com.app.main.ui.cartoon

import ad.mediation.price.CommonUtils
import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.AppApiServer
import app.ui.dialog.TipDialog
import base.app.AppContextHolder
import com.app.camera.feature.list.FeatureListActivity
import com.app.camera.ui.album.PhotoPickActivity
import com.camera.app.ui.picture.PictureActivity
import com.ralvanex.ui.RalvaNexActivity
import com.ralvanex.ui.StyleResultActivity
import com.tencent.mmkv.MMKV
import com.zj.camera.pictorial.R
import core.util.common.TemplateStore
import imageapi.ImageApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The cartoon and image-API screens over the image API stand-ins, reached from the feature list and the album. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageTasksTest {
    /**
     * A getter, so every use reads the application that Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The colour of every pixel in picture(), and results are compared with its bitwise inverse.
     */
    private val source = 0xC82828

    @Before
    fun setUp() {
        AppContextHolder.context = app
        MMKV.initialize(app)
        // Empties the mmkv.default preferences before each test so values written there by an
        // earlier test do not carry over.
        app.getSharedPreferences("mmkv.default", 0).edit().clear().commit()
        AppApiServer.start()
        ImageApiServer.start()
        // Gives the app an external storage directory and grants file-management permission for
        // saving.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    private fun await(done: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    private fun picture(): String {
        val file = File(app.cacheDir, "pick.png")
        val image = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 30) for (x in 0 until 40) image.setRGB(x, y, source)
        ImageIO.write(image, "png", file)
        return file.path
    }

    /** Taps entry [position] of feature [type]'s list, picks [path] in the album it opens and confirms: the screen the album starts. */
    private fun pick(type: Int, position: Int, path: String): Intent {
        val list = Robolectric.buildActivity(FeatureListActivity::class.java, Intent(app, FeatureListActivity::class.java).putExtra("type", type)).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        rv.measure(0, 0)
        // A 3000-pixel-tall layout gets more rows bound than HomeEntriesTest's 2000, so later
        // positions such as 5 have view holders.
        rv.layout(0, 0, 1000, 3000)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The album is built from the Intent the list started, so the list's type extras reach it
        // unchanged.
        val album = Robolectric.buildActivity(PhotoPickActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The path goes straight into selectedPaths, which skips the album's grid.
        album.selectedPaths.add(path)
        album.findViewById<View>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(album).nextStartedActivity
    }

    /** The colour at the middle of [file], an image saved by the app. */
    private fun colourOf(file: String) = ImageIO.read(File(file)).let { it.getRGB(it.width / 2, it.height / 2) and 0xffffff }

    /**
     * Each of the three 8-bit channels must differ by less than 12; for example, expected 0x37D7D7
     * against 0x40D0DA differs by 9, 7 and 3 and passes.
     */
    private fun near(expected: Int, actual: Int) =
        (0..2).all { Math.abs((expected shr (8 * it) and 0xff) - (actual shr (8 * it) and 0xff)) < 12 }

    @Test
    fun aCartoonStyleComesBackFromTheImageSentAndIsSaved() {
        // The key pair is copied from the server into CommonUtils, so the cartoon request is
        // signed with keys the server accepts.
        CommonUtils.putValue("ak", AppApiServer.visualKeys["ak"])
        CommonUtils.putValue("sk", AppApiServer.visualKeys["sk"])
        val start = pick(2, 5, picture())
        assertEquals(CartoonActivity::class.java.name, start.component!!.className)
        val cartoon = Robolectric.buildActivity(CartoonActivity::class.java, start).setup().get()
        // rixBitmap is set once the styled image has come back.
        await { cartoon.rixBitmap != null }
        cartoon.findViewById<View>(R.id.tv_save).performClick()
        await { cartoon.isFinishing }
        // Saving appends the result path to the templates list: there must be exactly one entry,
        // and its centre must be the inverse colour.
        val saved = TemplateStore.getInstance().getDataList<String>("templates")
        assertEquals(1, saved.size)
        assertTrue("got ${Integer.toHexString(colourOf(saved[0]))}", near(source.inv() and 0xffffff, colourOf(saved[0])))
    }

    @Test
    fun aWrongSignatureIsRefusedAndTheCartoonScreenShowsTheTip() {
        CommonUtils.putValue("ak", AppApiServer.visualKeys["ak"])
        // A secret that differs from the server's makes the signature check fail.
        CommonUtils.putValue("sk", "not-the-key")
        val start = Intent(app, CartoonActivity::class.java).putExtra("type_pos", 1).putExtra("imageUri", picture())
        val cartoon = Robolectric.buildActivity(CartoonActivity::class.java, start).setup().get()
        await { ShadowDialog.getLatestDialog() is TipDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // No result bitmap is kept and the progress dialog is not left showing; a null
        // progressDialog also passes.
        assertNull(cartoon.mengBitmap)
        assertTrue(cartoon.progressDialog?.isShowing != true)
    }

    @Test
    fun aStyleThatComesBackAfterTheOriginalIsPickedIsKeptButNotShown() {
        CommonUtils.putValue("ak", AppApiServer.visualKeys["ak"])
        CommonUtils.putValue("sk", AppApiServer.visualKeys["sk"])
        val path = picture()
        val start = Intent(app, CartoonActivity::class.java).putExtra("type_pos", 1).putExtra("imageUri", path)
        val cartoon = Robolectric.buildActivity(CartoonActivity::class.java, start).setup().get()
        // back to the original while style 1 is on its way
        cartoon.findViewById<View>(R.id.rl_yutu).performClick()
        // mengBitmap being set shows the style arrived and was kept, while the Glide target tag on
        // iv_picture still names the original path as its model.
        await { cartoon.mengBitmap != null }
        val shown = cartoon.findViewById<ImageView>(R.id.iv_picture).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        assertTrue("$shown", shown.toString().contains("model=$path,"))
    }

    @Test
    fun aStyleResultIsSavedAndComparedWithTheOriginal() {
        val path = picture()
        val start = pick(3, 3, path)
        assertEquals(StyleResultActivity::class.java.name, start.component!!.className)
        val result = Robolectric.buildActivity(StyleResultActivity::class.java, start).setup().get()
        // ly_title_top becomes visible once the result has loaded.
        await { result.findViewById<View>(R.id.ly_title_top).visibility == View.VISIBLE }
        // The unlock entry starts the compare screen with the result under savePath and the picked
        // original under firstImage.
        result.findViewById<View>(R.id.ly_view_unlock_video).performClick()
        val compare = shadowOf(result).nextStartedActivity
        assertTrue(near(source.inv() and 0xffffff, colourOf(compare.getStringExtra("savePath")!!)))
        assertEquals(path, compare.getStringExtra("firstImage"))
        val screen = Robolectric.buildActivity(RalvaNexActivity::class.java, compare).setup().visible().get()
        val shown = screen.findViewById<ImageView>(R.id.iv_image_enhance_activity)
        // The first bitmap shown is the enhanced result; fl_now swaps in a different drawable and
        // sets mode to 0.
        await { shown.drawable is BitmapDrawable }
        val enhanced = shown.drawable
        screen.findViewById<View>(R.id.fl_now).performClick()
        await { shown.drawable is BitmapDrawable && shown.drawable !== enhanced }
        assertEquals(0, screen.mode)
        // After fl_txzq and save, two seconds of looper time let the save's delayed work run; the
        // templates list then holds only the result path, not the original.
        screen.findViewById<View>(R.id.fl_txzq).performClick()
        screen.findViewById<View>(R.id.tv_save).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        await { screen.findViewById<View>(R.id.tv_complte_image_enhance_activity).visibility == View.VISIBLE }
        assertEquals(listOf(compare.getStringExtra("savePath")), TemplateStore.getInstance().getDataList<String>("templates"))
    }

    @Test
    fun theOriginalIsNotSavedWhenNoResultCameWithIt() {
        val start = Intent(app, RalvaNexActivity::class.java).putExtra("firstImage", picture())
        val screen = Robolectric.buildActivity(RalvaNexActivity::class.java, start).setup().visible().get()
        // With no savePath in the Intent, saving shows the failure toast and stores nothing.
        screen.findViewById<View>(R.id.fl_now).performClick()
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("合成失败，请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(TemplateStore.getInstance().getDataList<String>("templates").isEmpty())
    }

    @Test
    fun theMissingKeyPairIsFetchedForAPictureTask() {
        // Registers a token bound to a phone directly in the server's token map, so requests that
        // carry it count as logged in.
        AppApiServer.tokens["t-13800000002"] = AppApiServer.Token("device", Long.MAX_VALUE, "13800000002")
        CommonUtils.putValue("login_token", "t-13800000002")
        // setUp emptied stored values, so no ak or sk is present and the screen has to fetch the
        // pair.
        val start = pick(19, 3, picture())
        assertEquals(PictureActivity::class.java.name, start.component!!.className)
        val screen = Robolectric.buildActivity(PictureActivity::class.java, start).setup().get()
        await { screen.findViewById<View>(R.id.ly_pf).visibility == View.VISIBLE }
        assertEquals(AppApiServer.visualKeys["sk"], CommonUtils.getMmkvString("sk"))
        // For the solid-colour picture, the face score reads 0.00 while the luma score is
        // positive.
        assertEquals("0.00", screen.findViewById<TextView>(R.id.tv_score_face).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.tv_score_luma).text.toString().toDouble() > 0)
    }
}
