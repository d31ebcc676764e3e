package com.app.camera.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zj.camera.pictorial.R

/**
 * The report / feedback page: extra "titleName" is its title; the text entered is sent to the
 * app's server as feedback.
 */
class ReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("titleName") ?: ""
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
