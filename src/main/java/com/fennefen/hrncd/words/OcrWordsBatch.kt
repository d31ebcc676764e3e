/*
 * OCR batch reply holder whose fields all have defaults, so it can be built with no arguments.
 */
package com.fennefen.hrncd.words

data class OcrWordsBatch(
    var log_id: Long = 0,
    var words_result_num: Int = 0,
    var direction: Int = 0,
    var words_result: List<WordsResultBean>? = null,
)
