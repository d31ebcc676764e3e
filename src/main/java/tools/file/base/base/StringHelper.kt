/*
 * Checks only that the file exists and its size, never its content, so any non-empty file passes.
 */
package tools.file.base.base

import java.io.File

object StringHelper {
    /** A file that exists and is not empty. */
    @JvmStatic
    fun isValidImagePath(path: String): Boolean {
        val file = File(path)
        return file.isFile && file.length() > 0
    }
}
