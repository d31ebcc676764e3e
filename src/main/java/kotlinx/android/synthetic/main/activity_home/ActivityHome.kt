/*
 * Extension properties on Activity for activity_home: ll_, tv_ and iv_ for one through four, plus
 * iv_tab_wifi. Each read is a new findViewById call, with no caching, so reads must come after the
 * layout is set.
 */
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zj.camera.pictorial.R

// The views of activity_home that HomeActivity uses (the removed synthetic-views plugin's properties).
val Activity.ll_one: LinearLayout get() = findViewById(R.id.ll_one)
val Activity.ll_two: LinearLayout get() = findViewById(R.id.ll_two)
val Activity.ll_three: LinearLayout get() = findViewById(R.id.ll_three)
val Activity.ll_four: LinearLayout get() = findViewById(R.id.ll_four)
val Activity.tv_one: TextView get() = findViewById(R.id.tv_one)
val Activity.tv_two: TextView get() = findViewById(R.id.tv_two)
val Activity.tv_three: TextView get() = findViewById(R.id.tv_three)
val Activity.tv_four: TextView get() = findViewById(R.id.tv_four)
/**
 * The ImageView type is the cast, so if the layout changes this id to another view class, the read
 * throws ClassCastException.
 */
val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)
val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)
val Activity.iv_three: ImageView get() = findViewById(R.id.iv_three)
val Activity.iv_four: ImageView get() = findViewById(R.id.iv_four)
val Activity.iv_tab_wifi: ImageView get() = findViewById(R.id.iv_tab_wifi)
