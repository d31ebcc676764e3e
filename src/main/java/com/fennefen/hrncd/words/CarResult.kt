package com.fennefen.hrncd.words

import java.io.Serializable

/** One candidate of a car recognition. */
data class CarResult(
    var name: String? = null,
    var score: Double = 0.0,
    var year: String? = null
) : Serializable
