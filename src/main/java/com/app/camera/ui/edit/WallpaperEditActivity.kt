/*
 * Image crop screens built on ImageEditActivity, where the subclasses differ only in title and
 * cropType. ImageCropView gets the type when it is created, and results returns one cropped bitmap
 * or, for type 9, the list from getCrop9Bitmap.
 */
package com.app.camera.ui.edit

import android.graphics.Bitmap
import android.view.View
import com.pelsaren.wejwklbfi.imagecrop.ImageCropView

/** Wallpaper: crop the picked image. */
open class WallpaperEditActivity : ImageEditActivity() {
    /**
     * Read in createEditView and again in results, so both calls see the same type for an
     * instance.
     */
    open val cropType = 1

    override fun editTitle() = "壁纸裁剪"

    override fun createEditView(): View = ImageCropView(this).also { it.setCropType(cropType) }

    override fun loadImage() = (editView as ImageCropView).setImgUris(imagePath)

    override fun results(): List<Bitmap> {
        val view = editView as ImageCropView
        // Type 9 is the 3x3 split, with one bitmap per card; every other type gives a one-element
        // list.
        return if (cropType == 9) view.getCrop9Bitmap() else listOf(view.getCropBitmap())
    }
}

/** Key screen: the crop for a lock screen. */
class KeyScreenEditActivity : WallpaperEditActivity() {
    override fun editTitle() = "锁屏裁剪"
}

/** Card: the image split into a 3x3 grid of cards. */
class CardEditActivity : WallpaperEditActivity() {
    override val cropType = 9

    override fun editTitle() = "九宫格切图"
}
