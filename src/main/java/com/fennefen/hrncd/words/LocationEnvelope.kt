/*
 * Immutable Serializable pairing of a numeric log_id with its LocationIdentyResult.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class LocationEnvelope(
    val log_id: Long,
    val result: LocationIdentyResult
) : Serializable
