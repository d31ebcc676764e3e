/*
 * Plugs SignatureCropView into the shared editor and adds five tools after super.onCreate has
 * inflated the tool row: three stroke colours and two widths, 2 and 6. The single result is the
 * view's cropped bitmap.
 */
package com.app.camera.ui.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.pelsaren.wejwklbfi.stickerview.SignatureCropView

/** Avatar (type 9): draw strokes over the picture. */
class AvatarEditActivity : ImageEditActivity() {
    override fun editTitle() = "头像涂鸦"

    override fun createEditView(): View = SignatureCropView(this)

    override fun loadImage() = (editView as SignatureCropView).setImgUris(imagePath)

    override fun results(): List<Bitmap> = listOf((editView as SignatureCropView).getCropBitmap())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for ((name, color) in listOf("红" to "#e53935", "蓝" to "#1e88e5", "白" to "#ffffff")) {
            addTool(name) { (editView as SignatureCropView).setTextColor(color) }
        }
        addTool("细") { (editView as SignatureCropView).setStrokeWidth(2) }
        addTool("粗") { (editView as SignatureCropView).setStrokeWidth(6) }
    }
}
