/*
 * Runs a style task instead of a picture task by overriding startTask alone, so layout, preview,
 * loading and save all come from PictureActivity.
 */
package com.camera.app.ui.picture

import app.ui.video.StyleLoadCallback
import compress.image.engine.ImageCompressor

/** A style task of the visual API on the picked image, shown and saved as a picture task's; 3 (beauty) marks it special. */
class StyleActivity : PictureActivity() {
    /**
     * Nothing in this class sets it.
     */
    var isSpecial = false

    override fun startTask(path: String?) = ImageCompressor.with(this, path).launch(StyleLoadCallback(type, this))

    companion object {
        @JvmStatic
        fun setLoading(activity: StyleActivity, done: Boolean) = PictureActivity.setLoading(activity, done)
    }
}
