/*
 * Serializable OCR reply whose direction, log id, words and count are all required.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class OcrWordsResponse(
    val direction: Int,
    val log_id: Long,
    val words_result: WordsResult,
    val words_result_num: Int
) : Serializable
