/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): a selected
 * point's values and where it is drawn, in pixels inside the chart.
 */
package com.github.mikephil.charting.highlight

/**
 * No data-set index, unlike the library's Highlight.
 */
class Highlight(val x: Float, val y: Float, val xPx: Float, val yPx: Float)
