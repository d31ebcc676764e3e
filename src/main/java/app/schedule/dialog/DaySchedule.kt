/*
 * Pairs a date string with its list of ScheduleItem and gives the pair value semantics: equality
 * and hashCode both come from date and list.
 */
package app.schedule.dialog

class DaySchedule(
    var date:String,
    var tempScheduleBeanList:List<ScheduleItem>
) {

    override fun toString(): String {
        return "DaySchedule(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DaySchedule) {
            return false
        }
        if (date != other.date) {
            return false
        }
        if (tempScheduleBeanList != other.tempScheduleBeanList) {
            return false
        }
        return true
    }

    /**
     * For example, a date hash of 10 and a list hash of 3 give 10 * 31 + 3 = 313.
     */
    override fun hashCode(): Int {
        val result = date.hashCode() * 31
        return tempScheduleBeanList.hashCode() + result
    }
}
