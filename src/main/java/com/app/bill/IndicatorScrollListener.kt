/*
 * Syncs the activity's page indicators with a RecyclerView: on each scroll, the indicator whose
 * page holds the last visible item gets indicatorRes[1], and the rest get indicatorRes[0].
 */
package com.app.bill

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class IndicatorScrollListener(private val activity: AccountCalcActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The cast throws unless the list uses a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        // Is -1 when no item is visible, which lights no indicator.
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val maxIndex = activity.indicators.size - 1
        // An empty indicator list skips all updates.
        if (maxIndex >= 0) {
            // Each indicator stands for a page of 8 items
            for (i in 0 until maxIndex + 1) {
                // Page i holds items i*8 until (i+1)*8; e.g. last visible item 13 lights indicator 1.
                if (lastVisibleItem in i * 8 until (i + 1) * 8) {
                    activity.indicators[i].setImageResource(activity.indicatorRes[1])
                } else {
                    activity.indicators[i].setImageResource(activity.indicatorRes[0])
                }
            }
        }
    }
}
