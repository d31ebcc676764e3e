/*
 * Stand-in for MPAndroidChart's data classes (com.github.mikephil.charting.data), a library no
 * registry reached here serves. Own small replacement: only what the bills tab's line chart uses.
 */
package com.github.mikephil.charting.data

/** One point of a series. */
open class Entry(var x: Float, var y: Float)

/** A series of points, sorted by x. */
class LineDataSet(entries: List<Entry>, val label: String) {
    /**
     * Sorted here; the library keeps the given list's order.
     */
    val entries: List<Entry> = entries.sortedBy { it.x }
    var color: Int = 0xFF3F7CF4.toInt()
}

/** What a chart shows: one series. */
class LineData(val dataSet: LineDataSet)
