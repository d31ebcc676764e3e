/*
 * Lists five durations (5, 10, 20, 30 and 40) in a non-scrolling vertical list and marks the one
 * matching the "time" extra. The tapped value is returned at once with result code 102, so a
 * single tap is the whole choice. initView builds the times list and its adapter, and
 * onTimeItemClick updates that same list before finishing. onResume and onPause create and cancel
 * the Timer handed to AdHelper.startAutoRefreshNative.
 */
package com.app.picker.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.home.camera.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zj.camera.pictorial.R
import java.util.Timer
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import common.ui.util.StatusBarHelper
import timer.state.ModeSwitch

class TimeSelectActivity: BaseActivity() {
    /**
     * Non-null only between onResume and the next onPause.
     */
    private var timer: Timer?=null
    /**
     * 定时器适配器
     */
    private var timeAdapter: TimerOptionAdapter?=null

    /**
     * 设置时间列表
     */
    private var times: ArrayList<ModeSwitch>?=null


    override fun getLayoutId(): Int=R.layout.activity_select_time

    override fun initView(savedInstanceState: Bundle?) {
        // Written once during view setup, not on each pause.
        CommonUtils.putValue("isFirst2",true)

        val rlSetTimeTop:RelativeLayout=findViewById(R.id.rl_time_top)
        StatusBarHelper.fitTitleBar(this,rlSetTimeTop)
        StatusBarHelper.setLightStatusBar(this,true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }
        val time:Int=intent.getIntExtra("time",0)
        // A "time" extra outside these five values, including the default 0, leaves every row
        // unmarked.
        times= arrayListOf(
            ModeSwitch(5,time==5),
            ModeSwitch(10,time==10),
            ModeSwitch(20,time==20),
            ModeSwitch(30,time==30),
            ModeSwitch(40,time==40),
        )
        // Vertical scrolling is disabled so the five rows stay fixed in place.
        val layoutManager=object : LinearLayoutManager(this,) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_time_item).layoutManager=layoutManager
        timeAdapter=TimerOptionAdapter()
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_time_item).adapter=timeAdapter
        timeAdapter?.setList(times)
        //添加点击条目监听
        timeAdapter?.setOnItemClickListener {
            adapter: BaseQuickAdapter<*, *>, view: View, position:Int
            ->
            onTimeItemClick(adapter, view, position)
        }

    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer=null
    }
    override fun onResume() {
        super.onResume()
        // onPause nulls the field, so each resume starts exactly one new Timer.
        if (timer==null){
            timer= Timer()
            AdHelper.startAutoRefreshNative(
              this,
              findViewById<FrameLayout>(R.id.fl_a_container1),
              findViewById<FrameLayout>(R.id.fl_a_container2),
              findViewById<FrameLayout>(R.id.fl_a_container3),
              findViewById<FrameLayout>(R.id.fl_a_container4),
              timer)
        }
    }

    override fun initData() {

    }
    //条目点击监听
    @SuppressLint("NotifyDataSetChanged")
    private fun onTimeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Once every flag is cleared the toggle always yields true, so exactly one row ends up
        // enabled.
        times!!.forEach {
            it.enabled=false
        }
        times!![position].enabled=!times!![position].enabled
        timeAdapter?.notifyDataSetChanged()
        val intent= Intent()
        // The caller receives the clicked entry's seconds, for example 20 after a tap on the third
        // row.
        intent.putExtra("selectTime",times!![position].seconds)
        // The result is set and the activity finished in the same handler, so the highlight
        // applied just above shows only until the screen closes.
        setResult(102,intent)
        finish()
    }

    //返回按钮监听
    fun onBackClick(view: View) {
        // Back finishes with no result set, so the caller gets the default cancelled result and no
        // "selectTime" extra.
        finish()
    }


}
