package com.app.camera.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.app.camera.web.WebViewActivity
import com.zj.camera.pictorial.R

/**
 * The mine screen the home page opens: feedback, update check, agreement pages, privacy consent
 * revocation, account cancellation and logout.
 */
class MineActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_feedback).setOnClickListener {
            startActivity(Intent(this, ReportActivity::class.java).putExtra("titleName", "意见反馈"))
        }
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener { openAgreement("user_agreement", "用户协议") }
        findViewById<View>(R.id.tv_privacy_agreement).setOnClickListener { openAgreement("privacy_agreement", "隐私政策") }
    }

    private fun openAgreement(key: String, title: String) {
        startActivity(
            Intent(this, WebViewActivity::class.java).putExtra("url", key).putExtra("title", title).putExtra("type", 0)
        )
    }
}
