/*
 * Runs a phone-number login screen: the user requests an SMS code, types it, ticks the agreement
 * and submits, and LoginViewModel's live data carries the results back. A main-looper Handler
 * drives a resend countdown through countdown and smsReady, which together block new code requests
 * until it ends. Submitting needs a stored login_token: when none is stored, fetchToken calls the
 * token service, stores the returned token and then calls submitLogin, and an error message
 * containing the token-expired text starts that fetch again. A successful login stores token,
 * phone and login flag, posts LoginEvent(1), sets result 200 and finishes. A Timer made in
 * onResume and cancelled in onPause is passed to AdHelper with four frame containers.
 */
package com.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.camera.web.WebViewActivity
import com.app.home.camera.BaseActivity2
import com.app.ui.event.bus.LoginEvent
import com.jakewharton.rxbinding.view.RxView
import com.zenbevex.util.AgreementText
import com.zenbevex.bean.LoginData
import com.app.feedback.LoginViewModel
import com.app.feedback.base.BaseViewModel
import com.zj.camera.pictorial.R
import com.melvetia.http.RetrofitServiceHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import common.ui.util.ActionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity2() {
    /**
     * Non-null only between onResume and onPause; onResume's null check keeps it from creating a
     * second Timer while one is live.
     */
    private var timer: Timer? = null
    private val msgCountdownTick = 1
    /**
     * Seconds left before another code may be requested; reset to 60 per request and decremented
     * before each display, so the first label shows 59s.
     */
    private var countdown = 60
    /**
     * Starts true so the first request goes through; only the tick handler changes it, to false
     * while seconds remain and back to true at zero.
     */
    private var smsReady = true
    /**
     * Bound to the main looper, so handleMessage may touch views directly. Each tick reschedules
     * itself 1000 ms later: 60 becomes 59, 58 and so on until the tick that reaches 0 resets the
     * label and stops.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == msgCountdownTick) {
                countdown--
                if (countdown > 0) {
                    smsReady = false
                    this.sendEmptyMessageDelayed(msgCountdownTick, 1000L)
                    val tvGetSms = findViewById<TextView>(R.id.tv_get_sms)
                    tvGetSms.text = "重新获取（${countdown}s）"
                    tvGetSms.setTextColor(Color.parseColor("#999999"))
                } else {
                    smsReady = true
                    // Drops any message still queued on this handler, so the countdown stops at 0
                    // instead of running on.
                    this.removeCallbacksAndMessages(null)
                    val tvGetSms = findViewById<TextView>(R.id.tv_get_sms)
                    tvGetSms.text = "重新获取"
                    tvGetSms.setTextColor(Color.parseColor("#FFA802"))
                }
            }
        }
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel<LoginViewModel>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun observeViewModel() {
        // The cast relies on createViewModel having supplied a LoginViewModel.
        val viewModel = getViewModel() as LoginViewModel
        viewModel.loginResult.observe(this) { data -> onLoginResult(this, data) }
        // Errors go to onTokenMessage, which may start a new token fetch instead of showing a
        // toast.
        viewModel.errorMessage.observe(this) { message -> onTokenMessage(this, message) }
        viewModel.smsResult.observe(this) { result -> onSmsSent(result) }
    }

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        CommonUtils.setStatusBar(
            this, findViewById<View>(R.id.rl_top) as RelativeLayout
        )
        CommonUtils.setFullScreen(this)
        // Paired with the unregister in onDestroy; the class must keep at least one @Subscribe
        // method for this call to be accepted.
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackClick(this, it) }
        // The agreement starts unticked; the login click refuses to proceed until toggleAgree
        // selects it.
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = false
        val textView = findViewById<View>(R.id.tv_agreement) as TextView
        val builder = AgreementText(textView)
        // The calls come in four groups, each opened by append(): plain text, a clickable
        // user-agreement link, plain text, and a clickable privacy-policy link; show() runs once
        // after all four.
        builder.append()
        builder.start = 0
        builder.text = "登录即表示同意"
        builder.append()
        builder.start = 0
        builder.text = "《用户协议》"
        builder.color = Color.parseColor("#1A80FB")
        // Opens WebViewActivity with the page key under "url", the page title and type 0.
        builder.setClickableSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context: Context = this@LoginActivity
                val intent = Intent()
                intent.putExtra("url", "user_agreement")
                intent.putExtra("title", "用户协议")
                intent.putExtra("type", 0)
                intent.setClass(context, WebViewActivity::class.java)
                context.startActivity(intent)
            }

            // Replaces the link colour with the colorAccent resource and removes the underline,
            // after the default styling has been applied.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(com.vivo.mobad.R.color.colorAccent)
                ds.isUnderlineText = false
            }
        })
        builder.append()
        builder.start = 0
        builder.text = "和"
        builder.append()
        builder.start = 0
        builder.text = "《隐私政策》"
        builder.color = Color.parseColor("#1A80FB")
        builder.setClickableSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context: Context = this@LoginActivity
                val intent = Intent()
                intent.putExtra("url", "privacy_agreement")
                intent.putExtra("title", "隐私政策")
                intent.putExtra("type", 0)
                intent.setClass(context, WebViewActivity::class.java)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(com.vivo.mobad.R.color.colorAccent)
                ds.isUnderlineText = false
            }
        })
        builder.show()
        findViewById<View>(R.id.iv_select_agree).setOnClickListener { toggleAgree(this, it) }
        val getSmsListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // Checks run in order network, phone, countdown; the first two toast, while a
                // running countdown returns silently.
                if (!CommonUtils.isNetworkAvailable()) {
                    CommonUtils.showShortToast("网络请求错误，请检查网络状态")
                    return
                }
                // The phone must be exactly 11 characters of raw text and also pass
                // AdHelper.isValidMobile.
                if ((findViewById<View>(R.id.et_phone) as EditText).text.toString().length != 11 || !AdHelper.isValidMobile(
                        (findViewById<View>(R.id.et_phone) as EditText).text.toString()
                    )
                ) {
                    CommonUtils.showShortToast("请输入正确的手机号码")
                    return
                }
                if (!smsReady) {
                    return
                }
                val headers = LinkedHashMap<String, Any>()
                headers["reqAppSource"] = "hsxj"
                headers["deviceId"] = AdHelper.getUniqueDeviceId()
                val viewModel = getViewModel() as LoginViewModel
                viewModel.getSMS(
                    headers,
                    (findViewById<View>(R.id.et_phone) as EditText).text.toString(),
                    "login"
                )
                // Resetting before the immediate tick makes the first handled tick show 59s;
                // smsReady turns false only when that tick runs, after this listener returns.
                countdown = 60
                handler.sendEmptyMessage(msgCountdownTick)
                // Moves input focus to the code field so the user can type the code as soon as it
                // arrives.
                findViewById<View>(R.id.et_sms).requestFocus()
            }
        }
        // ignore repeated clicks within two seconds
        RxView.clicks(
            findViewById<View>(
                R.id.tv_get_sms
            )
        ).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { getSmsListener.onEventClick() }
        val loginListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // A missing agreement shows a toast and then returns at the next check.
                if (!(findViewById<View>(R.id.iv_select_agree) as ImageView).isSelected) {
                    CommonUtils.showShortToast("登录需要同意用户协议")
                }
                if (!(findViewById<View>(R.id.iv_select_agree) as ImageView).isSelected) {
                    return
                }
                if ((findViewById<View>(R.id.et_phone) as EditText).text.toString().length != 11 || !AdHelper.isValidMobile(
                        (findViewById<View>(R.id.et_phone) as EditText).text.toString()
                    )
                ) {
                    CommonUtils.showShortToast("请输入正确的手机号码")
                    return
                }
                // The code must be exactly 4 characters; no digit check is made here.
                if ((findViewById<View>(R.id.et_sms) as EditText).text.toString().length != 4) {
                    CommonUtils.showShortToast("请输入正确的验证码")
                    return
                }
                if (!CommonUtils.isNetworkAvailable()) {
                    CommonUtils.showShortToast("网络请求错误，请检查网络状态")
                    return
                }
                // Without a stored token the login goes through fetchToken first; with one, the
                // request is submitted at once.
                val token = CommonUtils.getMmkvString("login_token")
                if (token == null || token.isEmpty()) {
                    fetchToken()
                } else {
                    submitLogin(this@LoginActivity)
                }
            }
        }
        // ignore repeated clicks within two seconds
        RxView.clicks(
            findViewById<View>(
                R.id.tv_btn
            )
        ).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { loginListener.onEventClick() }
        (findViewById<View>(R.id.et_phone) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton(this@LoginActivity)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        (findViewById<View>(R.id.et_sms) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton(this@LoginActivity)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Hands the four frame containers and the new timer to AdHelper.startAutoRefreshNative.
        if (timer == null) {
            timer = Timer()
            val container = findViewById<View>(R.id.fl_a_container1) as FrameLayout
            val container1 = findViewById<View>(R.id.fl_a_container2) as FrameLayout
            val container2 = findViewById<View>(R.id.fl_a_container3) as FrameLayout
            val container3 = findViewById<View>(R.id.fl_a_container4) as FrameLayout
            AdHelper.startAutoRefreshNative(
                this, container, container1, container2, container3, timer!!
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling and then nulling the field lets the next onResume build a fresh Timer, since
        // a cancelled Timer cannot be reused.
        if (timer != null) {
            timer!!.cancel()
        }
        // Written as true on every pause, whether or not a timer was running.
        CommonUtils.putValue("isFirst1", true)
        timer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes queued countdown ticks so none can run findViewById on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The stored token is sent only when present: on the login click path none is stored, while on
     * the token-expired path the old one goes along.
     */
    fun fetchToken() {
        val params = LinkedHashMap<String, Any>()
        params["appSource"] = "hsxj"
        params["reqimei"] = AdHelper.getUniqueDeviceId()
        val token = CommonUtils.getMmkvString("login_token")
        if (token != null && !token.isEmpty()) {
            params["token"] = token
        }
        launchFetchToken(params)
    }

    private fun launchFetchToken(params: MutableMap<String, Any>) {
        // Runs on the main dispatcher, so submitLogin can read the text fields directly; a thrown
        // exception shows the network-error toast.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response =
                    RetrofitServiceHolder(2).service.fetchToken(
                        params,
                        AdHelper.getUniqueDeviceId()
                    )
                // Only code 200 with data stores the token and continues; any other response ends
                // here with no message to the user, a failed request with a toast.
                if (response.code == 200 && response.data != null) {
                    CommonUtils.putValue("login_token", response.data!!.token)
                    submitLogin(this@LoginActivity)
                }
            } catch (e: Exception) {
                CommonUtils.showShortToast("网络请求错误，请检查网络状态")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
    }

    companion object {
        /**
         * Enables the login button only for an 11-character trimmed phone that passes
         * isValidMobile plus a 4-character trimmed code; the agreement is not part of this check.
         */
        private fun updateLoginButton(activity: LoginActivity) {
            val phone = (activity.findViewById<View>(R.id.et_phone) as EditText).text.toString()
                .trim()
            val sms = (activity.findViewById<View>(R.id.et_sms) as EditText).text.toString()
                .trim()
            activity.findViewById<View>(R.id.tv_btn).isEnabled =
                (phone.length == 11 && AdHelper.isValidMobile(phone) && sms.length == 4)
        }

        /**
         * Flips the checkbox's selected state, which is the only thing the login click reads for
         * agreement.
         */
        private fun toggleAgree(activity: LoginActivity, view: View) {
            val selected =
                (activity.findViewById<View>(R.id.iv_select_agree) as ImageView).isSelected
            (activity.findViewById<View>(R.id.iv_select_agree) as ImageView).isSelected = !selected
        }

        private fun onBackClick(activity: LoginActivity, view: View) {
            activity.finish()
        }

        /**
         * Shows the success toast for any result value, null included.
         */
        private fun onSmsSent(result: Any?) {
            CommonUtils.showShortToast("短信发送成功")
        }

        /**
         * A null result is ignored; otherwise the phone is stored trimmed and the LoginEvent is
         * posted before the activity finishes.
         */
        private fun onLoginResult(activity: LoginActivity, data: LoginData?) {
            if (data != null) {
                CommonUtils.putValue("login_token", data.token)
                CommonUtils.putValue("is_login", true)
                CommonUtils.putValue(
                    "login_phone", (activity.findViewById<View>(R.id.et_phone) as EditText).text.toString().trim())
                EventBus.getDefault().post(LoginEvent(1))
                activity.setResult(200)
                activity.finish()
            }
        }

        /**
         * The token-expired text is tested first and triggers fetchToken with no toast; an empty
         * or null message is dropped, and any other message is shown as a toast.
         */
        private fun onTokenMessage(activity: LoginActivity, msg: String?) {
            if (msg != null && !msg.isEmpty() && msg.contains("token过期")) {
                activity.fetchToken()
                return
            }
            if (msg == null || msg.isEmpty()) {
                return
            }
            CommonUtils.showShortToast(msg)
        }

        /**
         * The device ID is sent under both deviceId and reqimei; phone and code go to
         * LoginViewModel.login untrimmed, as typed.
         */
        private fun submitLogin(activity: LoginActivity) {
            val params = LinkedHashMap<String, Any>()
            params["deviceId"] = AdHelper.getUniqueDeviceId()
            params["reqAppSource"] = "hsxj"
            params["reqimei"] = AdHelper.getUniqueDeviceId()
            val token = CommonUtils.getMmkvString("login_token")
            if (token != null && !token.isEmpty()) {
                params["token"] = token
            }
            val viewModel = activity.getViewModel() as LoginViewModel
            viewModel.login(
                params,
                (activity.findViewById<View>(R.id.et_phone) as EditText).text.toString(),
                (activity.findViewById<View>(R.id.et_sms) as EditText).text.toString()
            )
        }
    }
}
