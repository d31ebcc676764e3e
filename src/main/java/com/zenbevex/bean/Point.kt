package com.zenbevex.bean

/** A point of a pasted text line, in image pixels. */
data class Point(
    val x: Int,
    val y: Int
)
