/*
 * Plugs StickerView into the shared editor and shows the et_text field. Every text change pushes
 * the whole input to the sticker. Each colour tool sets the colour first, then sets the current
 * input text again, so the sticker carries both. The single result is the view's cropped bitmap.
 */
package com.app.camera.ui.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.bramerel.editor.stickerview.StickerView
import com.zj.camera.pictorial.R

/** Content (types 2, 3, 6, 19): a text sticker written over the image. */
class ContentEditActivity : ImageEditActivity() {
    override fun editTitle() = "文字编辑"

    override fun createEditView(): View = StickerView(this)

    override fun loadImage() = (editView as StickerView).setImgUris(imagePath)

    override fun results(): List<Bitmap> = listOf((editView as StickerView).getCropBitmap())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = findViewById<EditText>(R.id.et_text)
        // This editor makes the text field visible.
        input.visibility = View.VISIBLE
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Sends the whole text on each change, not just the edit.
            override fun afterTextChanged(s: Editable?) = (editView as StickerView).setText(s.toString())
        })
        for ((name, color) in listOf("白" to "#ffffff", "黑" to "#000000", "红" to "#e53935")) {
            addTool(name) {
                (editView as StickerView).setTextColor(color)
                (editView as StickerView).setText(input.text.toString())
            }
        }
    }
}
