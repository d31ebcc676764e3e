/*
 * Serializable OCR reply holding a log id, word count, direction and optional nested results.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class OcrResultResponse (
    var log_id: String? = null,
    val words_result_num: Int,
    val direction: Int,
    var words_result: ResultsResponse? = null
): Serializable
