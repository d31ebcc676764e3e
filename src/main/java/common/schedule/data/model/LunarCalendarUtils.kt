/*
 * Converts a Gregorian date by setting the same instant on an ICU ChineseCalendar. Its month
 * index, leap flag and day number are then turned into text from the three tables. A leap month
 * gets a prefix marker. A day name joins a tens and a units character, and 10, 20 and 30 are
 * written out whole.
 */
package common.schedule.data.model

import android.icu.util.ChineseCalendar
import java.util.Calendar

/** Gregorian date to the Chinese lunar calendar, through the platform's ICU ChineseCalendar. */
object LunarCalendarUtils {
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val TENS = arrayOf("初", "十", "廿", "三")
    private val UNITS = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** [year], [month] (1-12), [day] to { lunar month name ("闰四月", "腊月"), lunar day name ("初五", "廿一") }. */
    fun convert(year: Int, month: Int, day: Int): Array<String> {
        // clear() drops the current time, so only the given date at 12:00 sets the instant;
        // Calendar months are 0-based, hence month - 1.
        val gregorian = Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }
        val lunar = ChineseCalendar().apply { timeInMillis = gregorian.timeInMillis }
        // ICU's MONTH is 0-based, so it indexes MONTHS directly, e.g. 0 gives the first entry.
        val lunarMonth = lunar.get(ChineseCalendar.MONTH)
        val leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1
        val lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH)
        val monthName = (if (leap) "闰" else "") + MONTHS[lunarMonth] + "月"
        // Lunar days run 1..30, so day / 10 stays within 0..3; e.g. 21 gives TENS[2] + UNITS[1]
        // and 5 gives TENS[0] + UNITS[5], while 10, 20 and 30 are spelled out whole.
        val dayName = when (lunarDay) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> TENS[lunarDay / 10] + UNITS[lunarDay % 10]
        }
        return arrayOf(monthName, dayName)
    }
}
