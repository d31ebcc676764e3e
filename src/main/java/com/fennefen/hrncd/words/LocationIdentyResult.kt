package com.fennefen.hrncd.words

import java.io.Serializable

/** Words recognized with their location. */
data class LocationIdentyResult(
    var words: String? = null,
    var location: LocationResponse? = null
) : Serializable
