/*
 * Mutable file entry; text fields start null, isChoose false, isShowChoose true.
 */
package com.fennefen.hrncd.words

class FileItem {
    var name: String? = null
    var path: String? = null
    var time: String? = null
    var format: String? = null
    var isChoose: Boolean = false
    var isShowChoose = true
}
