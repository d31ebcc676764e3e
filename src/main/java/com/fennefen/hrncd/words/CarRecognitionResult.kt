/*
 * Serializable holder for one recognition reply's color, location, log id and results.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

data class CarRecognitionResult(
    val color_result: String,
    val location_result: LocationResult,
    val log_id: Long,
    val result: List<CarResult>
) : Serializable
