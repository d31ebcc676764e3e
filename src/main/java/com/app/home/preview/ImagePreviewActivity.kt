/*
 * Shows one image, passed as the imageUri string extra, in a full-window preview that closes when
 * the content area is tapped. The activity registers itself in ActivityStack while it is alive.
 */
package com.app.home.preview

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.zj.camera.pictorial.R
import app.base.activity.stack.ActivityStack
import common.ui.util.StatusBarHelper

class ImagePreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window is secure from the start, which blocks
        // screenshots and display on non-secure screens.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val helper = StatusBarHelper.create(this)
        helper.barParams.statusBarColor = 0
        helper.applyStyle()
        ActivityStack.instance.activities.add(this)
        Glide.with(this).load(intent.getStringExtra("imageUri")).into(findViewById<ImageView>(R.id.iv_imageUri))
        findViewById<LinearLayout>(R.id.ctl_content).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the add in onCreate so the stack does not keep a destroyed activity.
        ActivityStack.instance.removeActivity(this)
    }
}
