/*
 * Subclasses supply the view, how the image loads and the result bitmaps, and they add tools only
 * after this onCreate has set the layout that holds ll_tools. The image loads in a post so the
 * view is laid out first. save writes each bitmap, drops any that fail, and puts the saved paths
 * at the front of the stored templates list.
 */
package com.app.camera.ui.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ad.mediation.price.CommonUtils
import com.zj.camera.pictorial.R
import app.ui.dialog.SuccessDialog
import core.util.common.ImageUtils
import core.util.common.TemplateStore

/**
 * What the album's editors share: the picked image (`imageUri`) in an editing view, a tool row,
 * and saving, which puts each result in the gallery and in the `templates` list.
 */
abstract class ImageEditActivity : AppCompatActivity() {
    /**
     * Read once, on first use; empty when the extra is missing.
     */
    val imagePath: String by lazy { intent.getStringExtra("imageUri") ?: "" }
    lateinit var editView: View

    abstract fun editTitle(): String

    abstract fun createEditView(): View

    /** Called once the editing view is measured: load the image into it. */
    abstract fun loadImage()

    abstract fun results(): List<Bitmap>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_edit)
        findViewById<TextView>(R.id.tv_title).text = editTitle()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        editView = createEditView()
        findViewById<FrameLayout>(R.id.fl_edit).addView(editView, FrameLayout.LayoutParams(-1, -1))
        editView.post { loadImage() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    fun addTool(name: String, onClick: () -> Unit): TextView {
        // The row is passed only for layout params; the tool is added explicitly on the next
        // lines.
        val tool = layoutInflater.inflate(R.layout.item_edit_tool, findViewById<LinearLayout>(R.id.ll_tools), false) as TextView
        tool.text = name
        tool.setOnClickListener { onClick() }
        findViewById<LinearLayout>(R.id.ll_tools).addView(tool)
        return tool
    }

    fun save(): List<String> {
        // Bitmaps whose save returns null are dropped.
        val saved = results().mapNotNull { ImageUtils.saveBitmap(it, this) }
        val store = TemplateStore.getInstance()
        val templates = (store.getDataList<String>("templates") ?: emptyList()).toMutableList()
        // New paths go first: templates [a, b] plus saved [c, d] become [c, d, a, b].
        templates.addAll(0, saved)
        // The list is written back even when nothing was saved.
        store.setDataList("templates", templates)
        // Saved: SuccessDialog says so, and its OK closes the editor.
        if (saved.isEmpty()) CommonUtils.showShortToast("保存失败") else SuccessDialog(this).show()
        return saved
    }
}
