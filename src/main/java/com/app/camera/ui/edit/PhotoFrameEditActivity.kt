/*
 * Sets up the sticker frame editor on top of ImageEditActivity: the base asks for a StickerView as
 * its edit view, has it load the picked image, and takes the view's one cropped bitmap as the
 * result. onCreate adds twelve tools, each of which looks up its mipmap by name and passes it to
 * addSticker. addSticker appends a selected ImageItem to the view's item list and redraws.
 */
package com.app.camera.ui.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.pelsaren.wejwklbfi.stickerview.StickerView
import image.item.ImageItem

/** Photo frame (type 55): stickers placed, moved, turned and deleted over the picture. */
class PhotoFrameEditActivity : ImageEditActivity() {
    override fun editTitle() = "贴纸相框"

    override fun createEditView(): View = StickerView(this)

    override fun loadImage() = (editView as StickerView).setImgUris(imagePath)

    override fun results(): List<Bitmap> = listOf((editView as StickerView).getCropBitmap())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tool i looks up the mipmap named sticker_i at runtime; when the decode gives null,
        // addSticker adds nothing.
        for (i in 1..12) {
            addTool("贴纸$i") { addSticker(resources.getIdentifier("sticker_$i", "mipmap", packageName)) }
        }
    }

    /** A new sticker, selected, in the middle of the view, its turn handle at the lower right. */
    fun addSticker(resId: Int) {
        val view = editView as StickerView
        val bitmap = BitmapFactory.decodeResource(resources, resId) ?: return
        // The sticker square is a quarter of the view's width on each side: on a 1080-wide view
        // half is 135, so the square spans 270 pixels around the centre.
        val half = view.width / 8
        val cx = view.width / 2
        val cy = view.height / 2
        // Earlier items are cleared first, so only the new item ends up selected.
        view.items.forEach { it.select = false }
        val item = ImageItem()
        item.bitmap = bitmap
        item.resId = resId
        item.centerX = cx
        item.centerY = cy
        item.rectF = RectF((cx - half).toFloat(), (cy - half).toFloat(), (cx + half).toFloat(), (cy + half).toFloat())
        // The turn handle's touch area is a square 2*touchSlop wide, centred on the lower-right
        // corner of the sticker square.
        item.remoteDst = Rect(cx + half - view.touchSlop, cy + half - view.touchSlop, cx + half + view.touchSlop, cy + half + view.touchSlop)
        item.deleteDst = Rect()
        item.select = true
        view.items.add(item)
        // The index points at the item just appended, the last one in the list.
        view.selectedIndex = view.items.size - 1
        view.invalidate()
    }
}
