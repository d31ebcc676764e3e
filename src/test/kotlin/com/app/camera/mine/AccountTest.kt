package com.app.camera.mine

import ad.mediation.price.CommonUtils
import android.app.Application
import android.os.Looper
import android.widget.EditText
import apiserver.AppApiServer
import base.app.AppContextHolder
import com.app.feedback.LoginViewModel
import com.data.repository.AuthRepository
import com.melvetia.http.RetrofitServiceHolder
import com.zenbevex.app.loginModule
import com.zj.camera.pictorial.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {
    private val deviceId = "test-device"

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        startKoin { modules(loginModule) }
        AppApiServer.start()
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun deviceToken(): String {
        val token = runBlocking {
            RetrofitServiceHolder(2).service.fetchToken(mapOf("appSource" to "hsxj"), deviceId)
        }.data!!.token
        CommonUtils.putValue("login_token", token)
        return token
    }

    @Test
    fun loginChecksTheSmsCode() {
        val token = deviceToken()
        val phone = "13800000001"
        val viewModel = LoginViewModel(AuthRepository())
        viewModel.getSMS(mapOf("reqAppSource" to "hsxj", "deviceId" to deviceId), phone, "login")
        waitFor { viewModel.smsResult.isInitialized }
        val code = AppApiServer.smsCodes[phone]!!
        val params = mapOf("deviceId" to deviceId, "reqAppSource" to "hsxj", "token" to token)

        viewModel.login(params, phone, if (code == "1234") "4321" else "1234")
        waitFor { viewModel.errorMessage.isInitialized }
        assertEquals("验证码错误", viewModel.errorMessage.value)
        assertEquals(null, viewModel.loginResult.value)

        viewModel.login(params, phone, code)
        waitFor { viewModel.loginResult.value != null }
        assertEquals(token, viewModel.loginResult.value!!.token)
        assertEquals(phone, AppApiServer.tokens[token]!!.phone)
    }

    @Test
    fun theStoredTokenIsSentAndItsAbsenceAnswers501() {
        CommonUtils.putValue("login_token", "")
        val loggedOut = runBlocking { RetrofitServiceHolder(2).service.fetchVisualKeys(mapOf()) }
        assertEquals(501, loggedOut.code)
        assertEquals("请先登录", loggedOut.message)

        val token = deviceToken()
        AppApiServer.tokens[token]!!.phone = "13800000002"
        val loggedIn = runBlocking { RetrofitServiceHolder(2).service.fetchVisualKeys(mapOf()) }
        assertEquals(200, loggedIn.code)
        assertEquals(AppApiServer.visualKeys, loggedIn.data)
    }

    @Test
    fun feedbackReachesTheServer() {
        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("相机打不开")
        activity.findViewById<android.view.View>(R.id.tv_submit).performClick()
        waitFor { activity.isFinishing }
        assertTrue(AppApiServer.feedback.any { it["content"] == "相机打不开" })
    }
}
