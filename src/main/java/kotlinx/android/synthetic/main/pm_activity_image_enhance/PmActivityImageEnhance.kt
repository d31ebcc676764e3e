package kotlinx.android.synthetic.main.pm_activity_image_enhance

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zj.camera.pictorial.R

// The views of pm_activity_image_enhance that RalvaNexActivity uses (the removed synthetic-views plugin's properties).
val Activity.fl_now: View get() = findViewById(R.id.fl_now)
val Activity.fl_txzq: View get() = findViewById(R.id.fl_txzq)
val Activity.iv_close: View get() = findViewById(R.id.iv_close)
val Activity.iv_image_enhance_activity: ImageView get() = findViewById(R.id.iv_image_enhance_activity)
val Activity.rl_save: View get() = findViewById(R.id.rl_save)
val Activity.tv_complte_image_enhance_activity: TextView get() = findViewById(R.id.tv_complte_image_enhance_activity)
val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
