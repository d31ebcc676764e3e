/*
 * Mutable holder for one image: a float rectangle, two integer rects, rotation degrees, center
 * coordinates, a bitmap, a resource id and a nullable selection flag, all exposed to Java as plain
 * fields.
 */
package image.item

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

class ImageItem {
    @JvmField var rectF:RectF? = null
    @JvmField var remoteDst:Rect? = null
    @JvmField var deleteDst:Rect? = null
    @JvmField var degrees:Int = 0
    @JvmField var centerX:Int = 0
    @JvmField var centerY:Int = 0
    @JvmField var bitmap: Bitmap? = null
    @JvmField var resId:Int? = null
    @JvmField var select:Boolean? = false

    override fun toString(): String {
        return "ImageItem(rectF=$rectF, remoteDst=$remoteDst, deleteDst=$deleteDst, degrees=$degrees, centerX=$centerX, centerY=$centerY, bitmap=$bitmap, resId=$resId, select=$select)"
    }
}
