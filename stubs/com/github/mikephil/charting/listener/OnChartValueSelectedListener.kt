/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener
 * (com.github.mikephil.charting.listener): told when a touch selects a point or none.
 */
package com.github.mikephil.charting.listener

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

interface OnChartValueSelectedListener {
    fun onValueSelected(e: Entry, h: Highlight)
    fun onNothingSelected()
}
