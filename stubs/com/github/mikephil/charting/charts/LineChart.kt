/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), a library no
 * registry reached here serves. Own small replacement: draws one series as a line with its points
 * and reports the point nearest to a touch.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.abs

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var data: LineData? = null
    private var listener: OnChartValueSelectedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f }
    private val pad get() = 12f * resources.displayMetrics.density

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) { listener = l }

    private fun entries(): List<Entry> = data?.dataSet?.entries ?: emptyList()

    /** Pixel position of a point: x spread over the width, y from 0 (bottom) to the largest value (top). */
    fun pixelOf(e: Entry): Pair<Float, Float> {
        val list = entries()
        val minX = list.minOfOrNull { it.x } ?: 0f
        val maxX = list.maxOfOrNull { it.x } ?: 0f
        // The y scale always starts at 0 and tops out at the largest value, at least 1, so
        // negative values fall below the plot; the library's y axis fits itself to the data's
        // range.
        val maxY = (list.maxOfOrNull { it.y } ?: 0f).coerceAtLeast(1f)
        val w = width - 2 * pad
        val h = height - 2 * pad
        val px = pad + if (maxX > minX) (e.x - minX) / (maxX - minX) * w else w / 2
        return px to pad + h - e.y / maxY * h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSet ?: return
        paint.color = set.color
        var last: Pair<Float, Float>? = null
        for (e in set.entries) {
            val p = pixelOf(e)
            last?.let { canvas.drawLine(it.first, it.second, p.first, p.second, paint) }
            canvas.drawCircle(p.first, p.second, 6f, paint)
            last = p
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val nearest = entries().minByOrNull { abs(pixelOf(it).first - event.x) }
            if (nearest == null) {
                listener?.onNothingSelected()
            } else {
                val p = pixelOf(nearest)
                listener?.onValueSelected(nearest, Highlight(nearest.x, nearest.y, p.first, p.second))
            }
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
