/*
 * A mutable holder filled field by field; until then state is 0, names are null and coordinates
 * are 0.0.
 */
package com.zenbevex.bean

/** One location result: state 1 a fix with its place, 0 none. */
class LocationInfo {
    var state: Int = 0
    var city: String? = null
    var province: String? = null
    var district: String? = null
    var aoiName: String? = null
    var code: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
