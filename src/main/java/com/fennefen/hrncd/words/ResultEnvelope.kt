/*
 * Serializable wrapper whose mutable log_id and result both default to null.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class ResultEnvelope(
    var log_id: String? = null,
    var result: ResultResponse? = null
) : Serializable
