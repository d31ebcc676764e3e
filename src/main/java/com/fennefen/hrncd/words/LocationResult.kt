package com.fennefen.hrncd.words

import java.io.Serializable

/** Where the recognized car stands in the image, in pixels. */
data class LocationResult(
    var left: Int = 0,
    var top: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : Serializable
