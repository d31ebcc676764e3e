package kotlinx.android.synthetic.main.activity_cartoon

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zj.camera.pictorial.R

// The views of activity_cartoon that CartoonActivity uses (the removed synthetic-views plugin's properties).
val Activity.iv_close: View get() = findViewById(R.id.iv_close)
val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)
val Activity.iv_yuantu: ImageView get() = findViewById(R.id.iv_yuantu)
val Activity.rl_yutu: View get() = findViewById(R.id.rl_yutu)
val Activity.rl_rmf: View get() = findViewById(R.id.rl_rmf)
val Activity.rl_qtrmf: View get() = findViewById(R.id.rl_qtrmf)
val Activity.rl_qtgmf: View get() = findViewById(R.id.rl_qtgmf)
val Activity.rl_fgmh: View get() = findViewById(R.id.rl_fgmh)
val Activity.rl_mengm: View get() = findViewById(R.id.rl_mengm)
val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
val Activity.view_select_0: View get() = findViewById(R.id.view_select_0)
val Activity.view_select_1: View get() = findViewById(R.id.view_select_1)
val Activity.view_select_2: View get() = findViewById(R.id.view_select_2)
val Activity.view_select_3: View get() = findViewById(R.id.view_select_3)
val Activity.view_select_4: View get() = findViewById(R.id.view_select_4)
val Activity.view_select_5: View get() = findViewById(R.id.view_select_5)
