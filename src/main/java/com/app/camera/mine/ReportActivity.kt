/*
 * Submission checks the trimmed text, then the network, before the view model sends anything; the
 * page title doubles as the first field of FeedbackBean. Whatever message feedbackResult posts is
 * toasted, and the page closes.
 */
package com.app.camera.mine

import ad.mediation.price.CommonUtils
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.feedback.FeedbackViewModel
import com.zenbevex.bean.FeedbackBean
import com.zj.camera.pictorial.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The report / feedback page: extra "titleName" is its title; the text entered is sent to the
 * app's server as feedback.
 */
class ReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        val title = intent.getStringExtra("titleName") ?: ""
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val viewModel = getViewModel<FeedbackViewModel>()
        // Any posted message closes the page, so a second submit is not possible after an answer.
        viewModel.feedbackResult.observe(this) { message ->
            CommonUtils.showShortToast(message)
            finish()
        }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // The text is trimmed, so input of only spaces counts as empty.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (content.isEmpty()) {
                CommonUtils.showShortToast("请输入内容")
                return@setOnClickListener
            }
            if (!CommonUtils.isNetworkAvailable()) {
                CommonUtils.showShortToast("网络请求错误，请检查网络状态")
                return@setOnClickListener
            }
            // The contact is optional and may be sent empty.
            val contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
            viewModel.getFeedback(FeedbackBean(title, content, contact))
        }
    }
}
