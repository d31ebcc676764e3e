/*
 * Maps each type code to an offset in seconds and to a label. customType is set after
 * construction, because it is not a constructor parameter. Equality uses all three fields, so list
 * lookups match reminders by value.
 */
package com.pelsaren.wejwklbfi.schedule

import java.io.Serializable

/**
 * One reminder of a schedule. type 1 = none, 2 = on time, 3..8 = 5 min, 10 min, 30 min, 1 h, 1 day,
 * 3 days before, 9 = custom: data counted in customType units (1 = minutes, 2 = hours, 3 = days).
 */
class RemindItem(var type: Int, var data: Int) : Serializable {
    var customType = 0

    /** Seconds before the begin time at which this reminder fires; null for no reminder. */
    fun secondsBefore(): Long? = when (type) {
        2 -> 0L
        3 -> 300L
        4 -> 600L
        5 -> 1800L
        6 -> 3600L
        7 -> 86400L
        8 -> 259200L
        // A custom reminder multiplies data by its unit; data 2 with customType 2 gives 7200
        // seconds, and customType 0 gives 0.
        9 -> data * when (customType) { 1 -> 60L; 2 -> 3600L; 3 -> 86400L; else -> 0L }
        else -> null
    }

    fun title(): String = when (type) {
        2 -> "正点提醒"
        3 -> "5分钟前提醒"
        4 -> "10分钟前提醒"
        5 -> "30分钟前提醒"
        6 -> "1小时前提醒"
        7 -> "1天前提醒"
        8 -> "3天前提醒"
        9 -> data.toString() + when (customType) { 1 -> "分钟"; 2 -> "小时"; else -> "天" } + "前提醒"
        else -> "不提醒"
    }

    override fun equals(other: Any?) =
        other is RemindItem && other.type == type && other.data == data && other.customType == customType

    /**
     * Built from the same three fields as equals, so equal reminders hash alike.
     */
    override fun hashCode() = (type * 31 + data) * 31 + customType
}
