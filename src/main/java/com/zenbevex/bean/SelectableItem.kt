/*
 * itemType comes from MultiItemEntity for the multi-type adapter; select starts false and is
 * changed directly.
 */
package com.zenbevex.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One watermark template of the camera: its layout type (1..15), title and whether it is picked. */
class SelectableItem(override val itemType: Int, val title: String) : MultiItemEntity {
    var select: Boolean = false
}
