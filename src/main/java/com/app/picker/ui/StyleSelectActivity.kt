/*
 * Shows four style tiles in a two-column grid, marks the one whose number arrived in the "style"
 * extra, and on save returns the chosen tile's id to the caller with result code 103. Taps go
 * through onStyleItemClick, which updates the shared styles list and selectedIndex; onSaveClick
 * later reads both. onSaveClick passes the result-and-finish step to AdHelper.showInterstitialAd
 * as a callback. onResume and onPause pair up around the timer field: onResume creates a Timer for
 * AdHelper.startAutoRefreshNative only when none exists, and onPause cancels it.
 */
package com.app.picker.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.app.home.camera.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zj.camera.pictorial.R
import java.util.Timer
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import common.ui.util.StatusBarHelper
import timer.state.TimerInfo

class StyleSelectActivity : BaseActivity() {
    /**
     * Created in onResume and cancelled and cleared in onPause, so a non-null value means a
     * refresh cycle has already been started.
     */
    private var timer: Timer?=null
    /**
     * 样式适配器
     */
    private var styleAdapter: ToggleOptionAdapter?=null

    /**
     * 设置样式列表
     */
    private var styles: ArrayList<TimerInfo>?=null

    /**
     * 选择的位置
     */
    private var selectedIndex:Int=0

    override fun getLayoutId(): Int=R.layout.activity_select_style

    override fun initView(savedInstanceState: Bundle?) {
        val rlSetStyleTop:RelativeLayout=findViewById(R.id.rl_style_top)
        StatusBarHelper.fitTitleBar(this,rlSetStyleTop)
        StatusBarHelper.setLightStatusBar(this,true)

        val style:Int=intent.getIntExtra("style",0)
        // The preselected style is the one saved until another is tapped.
        if (style in 1..4) selectedIndex=style-1
        // Each entry's enabled flag is true only when its id equals the extra, so 0 or any value
        // outside 1..4 leaves every tile unmarked while selectedIndex stays 0, and saving then
        // returns id 1.
        styles= arrayListOf(
            TimerInfo(1, R.drawable.style_1,style==1),
            TimerInfo(2, R.drawable.style_2,style==2),
            TimerInfo(3, R.drawable.style_3,style==3),
            TimerInfo(4, R.drawable.style_4,style==4),
        )
        // With scrolling turned off, the four tiles sit as two fixed rows of two.
        val layoutManager =object :GridLayoutManager(this,2,){
            override fun canScrollVertically(): Boolean =false
        }
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_style).layoutManager=layoutManager
        styleAdapter=ToggleOptionAdapter()
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_style).adapter=styleAdapter
        styleAdapter?.setList(styles)
        //添加点击条目监听
        styleAdapter?.setOnItemClickListener {
            adapter: BaseQuickAdapter<*, *>, view:View, position:Int
            ->
            onStyleItemClick(adapter, view, position)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            onSaveClick(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag is written on every pause, before the timer is stopped.
        CommonUtils.putValue("isFirst2",true)
        timer?.cancel()
        timer=null
    }
    override fun onResume() {
        super.onResume()
        // Because onPause nulls the field, each resume after creation or after a pause starts
        // exactly one fresh Timer.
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
    private fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Until an item is clicked this is the preselected style, or 0 (style 1) when none was
        // given.
        selectedIndex=position
        // Clearing every flag first makes the grid single-choice. The toggle that follows then
        // always sets the tapped entry to true, so tapping position 2 leaves only style 3 enabled.
        styles!!.forEach {
            it.enabled=false
        }
        styles!![position].enabled=!styles!![position].enabled
        // The whole list is refreshed because every entry's flag was rewritten.
        styleAdapter?.notifyDataSetChanged()
    }
    //保存点击监听
    fun onSaveClick(view: View){
        // The result is set and the activity finished only inside the callback given to
        // AdHelper.showInterstitialAd, so nothing is returned until that helper invokes it.
        AdHelper.showInterstitialAd(this,null,false,{
            val intent= Intent()
            // The id comes from styles at selectedIndex, so position 1 yields id 2.
            intent.putExtra("selectStyle",styles!![selectedIndex].id)
            setResult(103,intent)
            finish()
        })
    }

    //返回点击监听
    fun onBackClick(view: View) {
        // Finishing without setResult leaves the caller with the default cancelled result and no
        // "selectStyle" extra.
        finish()
    }

}
