/*
 * Package-wide mutable state for one result set; every value starts at zero or null.
 */
package com.fennefen.hrncd.words

 var words_result_num: Int = 0 // 识别结果数，标识words_result数组中返回的结果数量
 var words_result: List<WordsResultBean>? = null
 var direction: Int = 0
 var log_id: Long = 0
