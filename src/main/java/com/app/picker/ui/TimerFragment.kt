/*
 * Drives a countdown-call setup screen where the user picks a delay, a call style, a caller name
 * and number, and then launches or resumes a timer by posting events on the default EventBus.
 * Picker activities return their choices through onActivityResult, which writes them into
 * selectedTime and selectedStyle and onto the labels. The launch handler reads the stored
 * timer_state JSON to choose between StartEvent and ResumeEvent. Each event carries the label
 * texts, the two checkbox states and selectedStyle. A Timer is created in onResume and cancelled
 * in onPause. EventBus registration spans initFView to onDestroyView.
 */
package com.app.picker.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import common.ui.util.ActionCallback
import com.app.home.camera.BaseFragment
import com.jakewharton.rxbinding.view.RxView
import base.app.AppContextHolder
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.schedulers.Schedulers
import timer.registry.StateWrapper
import timer.registry.TimerStateRegistry
import timer.state.TimerState
import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * Most user actions first go through an AdHelper interstitial, and the real work runs only inside
 * that call's callback.
 */
class TimerFragment : BaseFragment() {
    /**
     * Delay in seconds. It becomes null if a picker result arrives with a null Intent, and the
     * launch handler dereferences it with !!.
     */
    var selectedTime: Int? = 5
    /**
     * Style number sent with every start or resume event. It is set from the style picker's result
     * and dereferenced with !! at launch.
     */
    var selectedStyle: Int? = 1

    /**
     * Non-null only between onResume and onPause. The null check in onResume keeps a second Timer
     * from being created while one is live.
     */
    var timer: Timer? = null
    /**
     * Both pickers are started with request code 101, so only resultCode tells them apart: 102
     * means a time was chosen and 103 means a style was chosen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == 102) {
                // getIntExtra falls back to 0 if the extra is missing. Through the safe call, a
                // null Intent leaves the field null.
                selectedTime = data?.getIntExtra("selectTime", 0)
                // The label is the number followed by a two-character suffix, for example "5s后".
                // The time click handler relies on this shape when it strips the last two
                // characters.
                requireView().findViewById<TextView>(R.id.tv_time).text = "${selectedTime}s后"
            } else if (resultCode == 103) {
                selectedStyle = data?.getIntExtra("selectStyle", 0)
                // The style number is written as the label's last character, which the style click
                // handler reads back.
                requireView().findViewById<TextView>(R.id.tv_style).text = "来电样式$selectedStyle"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_timer
    }

    override fun initData() {

    }

    /**
     * Pairs with the register call in initFView so the subscriber methods stop receiving events
     * once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // The Timer passed to startAutoRefreshNative is cancelled and dropped here, so onResume
        // builds a fresh one.
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag before showing the ad means the tab ad is shown once per true value of
        // isFirst2.
        if (CommonUtils.decodeBoolean("isFirst2")) {
            CommonUtils.putValue("isFirst2", false)

            AdHelper.showAdWithPosition(
                requireActivity(),
                "mulcall_tab",
                false,
                0, {},
                6
            )
        }

        if (timer == null) {
            timer = Timer()
            // The Timer is handed over together with the four ad containers. Its lifetime is
            // bounded by this fragment's onPause.
            AdHelper.startAutoRefreshNative(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.fl_a_container1),
                requireView().findViewById<FrameLayout>(R.id.fl_a_container2),
                requireView().findViewById<FrameLayout>(R.id.fl_a_container3),
                requireView().findViewById<FrameLayout>(R.id.fl_a_container4),
                timer
            )
        }
    }

    override fun initFView() {
        EventBus.getDefault().register(this)

        // Toggling the checkbox only triggers an interstitial. The checked state itself is read
        // later, when the launch handler builds its event.
        requireView().findViewById<CheckBox>(R.id.cb_ring).setOnCheckedChangeListener { buttonView, isChecked ->
            AdHelper.showDoubleInterstitial(requireActivity(), "mnld_check") {

            }
        }

        // When a previous run left timer_end set, the stored state is reset to a wrapped Idle and
        // the seconds to 0. A later launch then starts fresh instead of resuming.
        if (CommonUtils.decodeBoolean("timer_end")) {
            // 恢复状态
            CommonUtils.putValue(
                "timer_state",
                TimerStateRegistry.gson.toJson(StateWrapper(TimerState.Idle))
            )
            CommonUtils.putValue("timer_seconds", 0)
            CommonUtils.putValue("timer_end", false)
        }

        // throttleFirst passes only the first click in each two-second window, which suppresses
        // double taps before the ad and the picker run.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_time))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.io())
            .subscribe {
                ActionCallback.handleClick(object : ActionCallback.ActionListener {
                    override fun onEventClick() {
                        AdHelper.showDoubleInterstitial(requireActivity(), "mnld_time") {
                            val intent = Intent(requireActivity(), TimeSelectActivity::class.java)
                            var oldTime = requireView().findViewById<TextView>(R.id.tv_time).text
                            // Sends the current delay to the picker by stripping the label's
                            // two-character suffix, so "5s后" becomes 5.
                            intent.putExtra("time", oldTime.subSequence(0,oldTime.length - 2).toString().toInt())
                            startActivityForResult(intent, 101)
                        }
                    }
                }, it)
            }
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_style))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.io())
            .subscribe {
                ActionCallback.handleClick(object : ActionCallback.ActionListener {
                    override fun onEventClick() {

                        AdHelper.showDoubleInterstitial(requireActivity(), "mnld_style") {
                            val intent = Intent(requireActivity(), StyleSelectActivity::class.java)
                            var oldStyle = requireView().findViewById<TextView>(R.id.tv_style).text
                            // Reads only the label's last character, so style numbers above 9
                            // would lose digits. For example, "来电样式1" yields 1.
                            intent.putExtra("style", oldStyle.subSequence(oldStyle.length - 1,oldStyle.length).toString().toInt())
                            startActivityForResult(intent, 101)
                        }
                    }
                }, it)
            }

        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_people))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.io())
            .subscribe {
                ActionCallback.handleClick(object : ActionCallback.ActionListener {
                    override fun onEventClick() {

                        AdHelper.showDoubleInterstitial(requireActivity(), "mnld_people") {
                            // The second constructor argument is 0 here and 1 in the number
                            // dialog. The resulting text goes to tv_people.
                            val dialog = InputDialog(requireActivity(), 0)
                            dialog.listener = object : InputDialog.OnConfirmListener {
                                override fun onConfirm(text: String) {
                                    // The confirmed text reaches the label only after a second
                                    // interstitial's callback runs.
                                    AdHelper.showDoubleInterstitial(requireActivity(), "mnld_sure_people") {
                                        requireView().findViewById<TextView>(R.id.tv_people).text=text
                                    }
                                }
                            }
                            dialog.show()
                        }
                    }
                }, it)
            }


        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_number))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.io())
            .subscribe {
                ActionCallback.handleClick(object : ActionCallback.ActionListener {
                    override fun onEventClick() {

                        AdHelper.showDoubleInterstitial(requireActivity(), "mnld_number") {
                            // Same flow as the caller-name dialog, but constructed with 1, and the
                            // result goes to tv_number.
                            val dialog = InputDialog(requireActivity(), 1)
                            dialog.listener = object : InputDialog.OnConfirmListener {
                                override fun onConfirm(text: String) {
                                    AdHelper.showDoubleInterstitial(requireActivity(), "mnld_sure_number") {
                                        requireView().findViewById<TextView>(R.id.tv_number).text=text
                                    }
                                }
                            }
                            dialog.show()
                        }
                    }
                }, it)
            }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_ml_click))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.io())
            .subscribe {
                ActionCallback.handleClick(object : ActionCallback.ActionListener {
                    override fun onEventClick() {

                        AdHelper.showInterstitialAd(requireActivity(), null, false, {
                            // Stored first so that the Idle and Finished branches can read the
                            // delay back through decodeIntOrZero. A null selectedTime throws here.
                            CommonUtils.putValue("timer_seconds", selectedTime!!)
                            val stateJson = CommonUtils.getMmkvString("timer_state")
                            // A missing or empty stored state is treated as Idle. Otherwise the
                            // JSON is unwrapped from StateWrapper through the registry's shared
                            // Gson instance.
                            val state: TimerState = if (TextUtils.isEmpty(stateJson)) {
                                TimerState.Idle
                            } else {
                                TimerStateRegistry.gson.fromJson(stateJson, StateWrapper::class.java).state
                            }
                            // After the stored state is read: posting Idle saves Idle over it.
                            // Clears notification 9999.
                            cancelNotification()
                            // Idle and Finished start from the stored delay, Counting restarts
                            // from state.remaining, and Paused posts a ResumeEvent with
                            // state.remaining. For example, Paused with remaining 3 resumes at 3
                            // seconds, not at the picked delay.
                            when (state) {
                                is TimerState.Idle -> EventBus.getDefault().post(TimerState.StartEvent(
                                    CommonUtils.decodeIntOrZero(
                                        "timer_seconds"
                                    ), requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                    requireView().findViewById<TextView>(R.id.tv_number).text.toString(), requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                    requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked, selectedStyle!!
                                ))
                                is TimerState.Counting -> EventBus.getDefault().post(
                                    TimerState.StartEvent(
                                        state.remaining, requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(), requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked, selectedStyle!!
                                    )
                                )
                                is TimerState.Paused -> EventBus.getDefault().post(
                                    TimerState.ResumeEvent(
                                        state.remaining, requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(), requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked, selectedStyle!!
                                    )
                                )
                                is TimerState.Finished -> EventBus.getDefault().post(
                                    TimerState.StartEvent(
                                        CommonUtils.decodeIntOrZero(
                                            "timer_seconds"
                                        ), requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(), requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked, selectedStyle!!
                                    )
                                )
                            }
                        }, 1)

                    }
                }, it)
            }


    }
    /**
     * Posts Idle and then cancels the notification with id 9999 through the application context,
     * so it works without this fragment's own Context.
     */
    private fun cancelNotification() {
        EventBus.getDefault().post(TimerState.Idle)
        val notificationManager = AppContextHolder.context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(9999)
    }

    /**
     * Every TimerState.Base event delivered to this subscriber is answered on the main thread by
     * posting Finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: TimerState.Base) {
        EventBus.getDefault().post(TimerState.Finished)
    }

    /**
     * Receives Idle events, including the one cancelNotification posts, and does nothing with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: TimerState.Idle) {

    }

    /**
     * Receives Paused events and takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: TimerState.Paused) {

    }

}
