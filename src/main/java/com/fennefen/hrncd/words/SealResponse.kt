/*
 * Immutable Serializable response: log_id, a SealResult list, and a separately stored result_num.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class SealResponse(
    val log_id: String,
    val result: List<SealResult>,
    val result_num: Int
) : Serializable
