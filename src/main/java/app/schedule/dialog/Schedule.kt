/*
 * Holds one schedule entry as mutable fields. It has a date string, type codes, an id and content
 * text, and start and end times split into year, month, day, hour and minute integers. It also has
 * an optional reminder list and repeat, category, remarks and notify settings. The hand-written
 * equals and hashCode cover the same 21 fields, so equal instances hash alike.
 */
package app.schedule.dialog

import com.pelsaren.wejwklbfi.schedule.RemindItem

/**
 * Only date, type, id and content lack defaults. Every other field starts at zero, empty text,
 * false, or a fresh ArrayList per instance, and remindList may also be set to null.
 */
data class Schedule(
    var date: String, var type: Int, var subType: Int = 0, var id: Int, var content: String,
    var beginYear: Int = 0, var beginMonth: Int = 0, var beginDay: Int = 0,
    var beginHour: Int = 0, var beginMinute: Int = 0, var endYear: Int = 0,
    var endMonth: Int = 0, var endDay: Int = 0, var endHour: Int = 0,
    var endMinute: Int = 0, var remindList: List<RemindItem>? = ArrayList(),
    var repeatSetting: Int = 0, var categoryId: Int = 0, var categoryString: String = "",
    var remarksString: String = "", var notify: Boolean = false
) {

    /**
     * Leaves out type, subType and notify, so two unequal entries that differ only in those fields
     * print the same text.
     */
    override fun toString(): String {
        return "Schedule(date='$date', id=$id, content='$content', beginYear=$beginYear, " +
                "beginMonth=$beginMonth, beginDay=$beginDay, beginHour=$beginHour, " +
                "beginMinute=$beginMinute, endYear=$endYear, endMonth=$endMonth, " +
                "endDay=$endDay, endHour=$endHour, endMinute=$endMinute, " +
                "remindList=$remindList, repeatSetting=$repeatSetting, categoryId=$categoryId, " +
                "categoryString='$categoryString', remarksString='$remarksString')"
    }

    /**
     * Returns false at the first field that differs. remindList uses List equality, so lists with
     * equal items in the same order match, and two null lists match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Schedule) return false
        if (date != other.date) return false
        if (type != other.type) return false
        if (subType != other.subType) return false
        if (id != other.id) return false
        if (content != other.content) return false
        if (beginYear != other.beginYear) return false
        if (beginMonth != other.beginMonth) return false
        if (beginDay != other.beginDay) return false
        if (beginHour != other.beginHour) return false
        if (beginMinute != other.beginMinute) return false
        if (endYear != other.endYear) return false
        if (endMonth != other.endMonth) return false
        if (endDay != other.endDay) return false
        if (endHour != other.endHour) return false
        if (endMinute != other.endMinute) return false
        if (remindList != other.remindList) return false
        if (repeatSetting != other.repeatSetting) return false
        if (categoryId != other.categoryId) return false
        if (categoryString != other.categoryString) return false
        if (remarksString != other.remarksString) return false
        if (notify != other.notify) return false
        return true
    }

    /**
     * Starts from the date hash, then for each further field multiplies by 31 and adds that field,
     * wrapping on Int overflow. For example, a date hash of 1 and type 2 give 31*1+2 = 33. Every
     * field is a var, so an entry must not change while it is a key in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + type
        result = 31 * result + subType
        result = 31 * result + id
        result = 31 * result + content.hashCode()
        result = 31 * result + beginYear
        result = 31 * result + beginMonth
        result = 31 * result + beginDay
        result = 31 * result + beginHour
        result = 31 * result + beginMinute
        result = 31 * result + endYear
        result = 31 * result + endMonth
        result = 31 * result + endDay
        result = 31 * result + endHour
        result = 31 * result + endMinute
        // A null list adds 0, in line with equals, which treats two null lists as equal.
        result = 31 * result + (remindList?.hashCode() ?: 0)
        result = 31 * result + repeatSetting
        result = 31 * result + categoryId
        result = 31 * result + categoryString.hashCode()
        result = 31 * result + remarksString.hashCode()
        result = 31 * result + if (notify) 1 else 0
        return result
    }
}
