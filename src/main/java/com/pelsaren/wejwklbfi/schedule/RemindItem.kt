package com.pelsaren.wejwklbfi.schedule

import java.io.Serializable

/**
 * One reminder of a schedule. type 1 = none, 2 = on time, 3..8 = 5 min, 10 min, 30 min, 1 h, 1 day,
 * 3 days before, 9 = custom: data counted in customType units (1 = minutes, 2 = hours, 3 = days).
 */
class RemindItem(var type: Int, var data: Int) : Serializable {
    var customType = 0
}
