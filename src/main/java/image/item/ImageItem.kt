package image.item

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

/**
 * Every field is mutable and starts as null, zero or false.
 */
class ImageItem {
    var rectF:RectF? = null
    var remoteDst:Rect? = null
    var deleteDst:Rect? = null
    var degrees:Int = 0
    var centerX:Int = 0
    var centerY:Int = 0
    var bitmap: Bitmap? = null
    var resId:Int? = null
    /**
     * Nullable Boolean defaulting to false, so null is a third value apart from false.
     */
    var select:Boolean? = false

    override fun toString(): String {
        return "WOFJANMZ(rectF=$rectF, remoteDst=$remoteDst, deleteDst=$deleteDst, degrees=$degrees, centerX=$centerX, centerY=$centerY, bitmap=$bitmap, resId=$resId, select=$select)"
    }
}
