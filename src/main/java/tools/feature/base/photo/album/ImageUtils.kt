/*
 * url stays empty unless the secondary constructor sets it; itemType picks the adapter's layout.
 */
package tools.feature.base.photo.album

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One album cell: an image (type 1) at `url`, or the take-photo cell (type 4). */
class ImageUtils(override val itemType: Int) : MultiItemEntity {
    var url: String = ""

    constructor(url: String, itemType: Int) : this(itemType) {
        this.url = url
    }
}
