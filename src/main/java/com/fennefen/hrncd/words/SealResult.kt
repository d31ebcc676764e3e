package com.fennefen.hrncd.words

import java.io.Serializable

/** One recognized seal: its main text and where it stands. */
data class SealResult(
    var major: WordsResponse? = null,
    var location: LocationResponse? = null
) : Serializable
