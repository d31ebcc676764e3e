/*
 * Immutable value holding src and dst strings, points, rect, pasteImg and lineCount.
 */
package com.zenbevex.bean

data class Content(
    val dst: String,
    val lineCount: Int,
    val pasteImg: String,
    val points: List<Point>,
    val rect: String,
    val src: String
)
