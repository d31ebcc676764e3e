package com.fennefen.hrncd.words

import java.io.Serializable

/** The landmark recognized in an image. */
data class LocationIdentyResult(
    var landmark: String? = null
) : Serializable
