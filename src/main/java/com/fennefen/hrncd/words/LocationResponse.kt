package com.fennefen.hrncd.words

import java.io.Serializable

/** Where recognized words stand in the image, in pixels. */
data class LocationResponse(
    var left: Int = 0,
    var top: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : Serializable
