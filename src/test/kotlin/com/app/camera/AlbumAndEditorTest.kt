/*
 * Covers the picture screens under Robolectric. FeatureListActivity opens PhotoPickActivity, which
 * reads images from a seeded MediaStore provider and passes the chosen path to an editor picked by
 * the intent's type. Each editor saves to MediaStore and to TemplateStore. SeededMedia answers
 * every query with a shared list of paths and adds each inserted DATA path to it, so an image an
 * editor saves appears in the next album query. openAlbum has to run before the album is built,
 * because it registers the provider and grants storage access.
 */
package com.app.camera

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.app.camera.ui.album.PhotoPickActivity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.app.camera.feature.list.FeatureListActivity
import com.app.camera.ui.edit.AvatarEditActivity
import com.app.camera.ui.edit.CardEditActivity
import com.app.camera.ui.edit.ContentEditActivity
import com.app.camera.ui.edit.KeyScreenEditActivity
import com.app.camera.ui.edit.PhotoFrameEditActivity
import com.app.camera.ui.edit.WallpaperEditActivity
import com.app.home.preview.ImagePreviewActivity
import com.zj.camera.pictorial.R
import core.util.common.TemplateStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import android.view.View
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumAndEditorTest {
    // until TimerApplication starts, the app context it would hand CommonUtils
    @Before
    fun appContext() {
        base.app.AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    /** The device's MediaStore as the album queries it: a path column. */
    class SeededMedia : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the projection, selection and sort order, so every query sees all seeded paths
         * in the order they were added.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(MediaStore.Images.Media.DATA))
            paths.forEach { cursor.addRow(arrayOf(it)) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        /**
         * Only the DATA column of the inserted values is kept.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            paths.add(values!!.getAsString(MediaStore.Images.Media.DATA))
            return uri
        }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        /**
         * Kept in the companion object so that every provider instance and every test shares one
         * list; this is why the tests clear it before seeding.
         */
        companion object { val paths = mutableListOf<String>() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes a solid blue PNG of w × h pixels to the cache directory and returns its path,
     * whatever extension the name has.
     */
    private fun image(name: String, w: Int = 90, h: Int = 60): String {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun openAlbum(intent: Intent): PhotoPickActivity {
        // Registered under the media authority, the one MediaStore URIs use, so the album's
        // queries reach SeededMedia.
        Robolectric.setupContentProvider(SeededMedia::class.java, "media")
        // all-files access, which the album asks for from Android 11 on
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val album = Robolectric.buildActivity(PhotoPickActivity::class.java, intent).setup().get()
        idle()
        return album
    }

    /** Picks the album's first image and confirms: the screen the album goes on to. */
    private fun pickFirst(album: PhotoPickActivity): Intent {
        val list = album.findViewById<RecyclerView>(R.id.rv)
        // Measuring and laying out by hand makes the RecyclerView bind view holders without a
        // visible window.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // Position 1 is the first image, because position 0 is the take-photo cell.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_select).performClick()
        album.findViewById<android.view.View>(R.id.tv_sure).performClick()
        idle()
        // The album starts the next screen itself, and the intent it started is returned for
        // checking.
        return shadowOf(album).nextStartedActivity
    }

    @Test
    fun everyEditorOpensFromTheFeatureListThroughTheAlbum() {
        SeededMedia.paths.clear()
        SeededMedia.paths.add(image("pick.png"))
        // Each triple holds the feature type, the label of the row to tap and the editor expected
        // at the end.
        for ((feature, name, editor) in listOf(
            Triple(1, "锁屏壁纸", KeyScreenEditActivity::class.java), Triple(1, "九宫格切图", CardEditActivity::class.java),
            Triple(2, "贴纸相框", PhotoFrameEditActivity::class.java), Triple(19, "头像涂鸦", AvatarEditActivity::class.java))) {
            val features = Robolectric.buildActivity(FeatureListActivity::class.java, Intent(app, FeatureListActivity::class.java).putExtra("type", feature)).setup().get()
            val rows = features.findViewById<RecyclerView>(R.id.rv)
            rows.measure(0, 0)
            // A height of 4000 pixels lets every row bind, so the label search sees all of them.
            rows.layout(0, 0, 1000, 4000)
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_feature_name).text == name }.performClick()
            // single fails unless exactly one row carries the label; the intent that row starts
            // then goes through the album to the editor.
            assertEquals(editor.name, pickFirst(openAlbum(shadowOf(features).nextStartedActivity)).component!!.className)
        }
    }

    @Test
    fun albumListsSeededImagesAndOpensTheEditorForItsType() {
        SeededMedia.paths.clear()
        // gone.jpg is never written and note.txt holds PNG data under a text name, and the
        // expected list keeps only the two real images.
        SeededMedia.paths.addAll(listOf(image("old.png"), image("new.jpg"), File(app.cacheDir, "gone.jpg").path, image("note.txt")))
        val album = openAlbum(Intent(app, PhotoPickActivity::class.java).putExtra("type", 1).putExtra("type_pos", 2))
        // the take-photo cell, then the images that exist, newest first
        assertEquals(listOf(4, 1, 1), album.items.map { it.itemType })
        assertTrue(album.items[1].url.endsWith("new.jpg"))
        val editor = pickFirst(album)
        // The picked image is the only selected path.
        assertEquals(listOf(album.items[1].url), album.selectedPaths)
        assertEquals(WallpaperEditActivity::class.java.name, editor.component!!.className)
        assertEquals(album.items[1].url, editor.getStringExtra("imageUri"))
        // type_pos is passed from the album's intent through to the editor.
        assertEquals(2, editor.getIntExtra("type_pos", 0))
    }

    @Test
    fun editorSavesToTheGalleryAndTheTemplates() {
        SeededMedia.paths.clear()
        Robolectric.setupContentProvider(SeededMedia::class.java, "media")
        val intent = Intent(app, WallpaperEditActivity::class.java).putExtra("imageUri", image("pick.png", 300, 200))
        // visible() attaches the window so the edit view is laid out with a size before save.
        val editor = Robolectric.buildActivity(WallpaperEditActivity::class.java, intent).setup().visible().get()
        idle()
        // save returns the paths it wrote, which is one for this editor.
        val saved = editor.save()
        assertEquals(1, saved.size)
        assertTrue(File(saved[0]).length() > 0)
        // The saved path is also stored in TemplateStore's templates list.
        assertTrue(TemplateStore.getInstance().getDataList<String>("templates")!!.contains(saved[0]))
        // the album lists it
        assertTrue(openAlbum(Intent(app, PhotoPickActivity::class.java)).items.any { it.url == saved[0] })
        // the saved dialog's OK closes the editor
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_successfully_saved_sure).performClick()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun anUnreadablePictureLeavesEachEditorEmpty() {
        val file = File(app.cacheDir, "broken.jpg").also { it.writeText("not an image") }
        // the decoder answers null for it, as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        for (editor in listOf(WallpaperEditActivity::class.java, CardEditActivity::class.java, AvatarEditActivity::class.java, PhotoFrameEditActivity::class.java, ContentEditActivity::class.java)) {
            val screen = Robolectric.buildActivity(editor, Intent(app, editor).putExtra("imageUri", file.path)).setup().visible().get()
            idle()
            // a sticker or a text over the empty view
            if (screen is PhotoFrameEditActivity) screen.findViewById<LinearLayout>(R.id.ll_tools).getChildAt(0).performClick()
            if (screen is ContentEditActivity) screen.findViewById<EditText>(R.id.et_text).setText("hello")
            // Drawing onto a 400 × 400 canvas checks that the empty edit view draws without
            // throwing.
            screen.editView.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))
            // Each editor returns no paths and shows the failure toast.
            assertTrue(screen.save().isEmpty())
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun cardEditorSavesNinePieces() {
        val intent = Intent(app, CardEditActivity::class.java).putExtra("imageUri", image("card.png", 300, 300))
        val editor = Robolectric.buildActivity(CardEditActivity::class.java, intent).setup().visible().get()
        idle()
        // nine pieces saved within the same moment, nine files
        assertEquals(9, editor.save().filter { File(it).length() > 0 }.toSet().size)
    }

    @Test
    fun previewShowsAnImageAndATapCloses() {
        val intent = Intent(app, ImagePreviewActivity::class.java).putExtra("imageUri", image("seen.png"))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        // A tap on the content view closes the preview.
        preview.findViewById<android.view.View>(R.id.ctl_content).performClick()
        assertTrue(preview.isFinishing)
    }
}
