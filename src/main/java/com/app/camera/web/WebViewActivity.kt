/*
 * Loads one page into a WebView with JavaScript on, and a plain WebViewClient keeps link
 * navigation inside the view. The back arrow finishes the activity.
 */
package com.app.camera.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zj.camera.pictorial.R

/**
 * Shows a web page: extra "url" is an address, or the key of a page shipped in the app's assets
 * (user_agreement, privacy_agreement); extra "title" is shown in the title bar.
 */
class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing title leaves the title bar empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title") ?: ""
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // Without a url extra, the title and back button are still set up, but no page loads.
        val url = intent.getStringExtra("url") ?: return
        // Any value that starts with http is loaded as given; any other value is taken as an asset
        // name, so privacy_agreement loads the asset file privacy_agreement.html.
        webView.loadUrl(if (url.startsWith("http")) url else "file:///android_asset/$url.html")
    }
}
