/*
 * Serializable pair of words text and a LocationResponse, both mutable and defaulting to null.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class WordsResponse(
    var words: String? = null, // 识别的 言语
    var location: LocationResponse? = null
) : Serializable
