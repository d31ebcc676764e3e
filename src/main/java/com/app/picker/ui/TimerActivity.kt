/*
 * Presents a full-screen call from the intent extras. style picks one of four drawables, people
 * and number fill the texts, and the voice and vibration flags start a looping ringtone and a
 * repeating vibration. Both buttons post TimerState.Finished on the EventBus and finish the
 * activity. onDestroy stops the sound and the vibration however the screen is left.
 */
package com.app.picker.ui

import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus
import timer.state.TimerState

/**
 * The fake incoming call the countdown ends in: the caller's name and number over the chosen
 * style, ringing and vibrating as set. Answering or hanging up ends it and leaves Finished saved.
 */
class TimerActivity : AppCompatActivity() {
    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)
        val styles = intArrayOf(R.drawable.style_1, R.drawable.style_2, R.drawable.style_3, R.drawable.style_4)
        val style = intent.getIntExtra("style", 1)
        // style is 1-based and clamped, so 0 or less shows the first style and 5 or more shows the
        // fourth.
        findViewById<ImageView>(R.id.iv_call_style).setImageResource(styles[(style - 1).coerceIn(0, 3)])
        findViewById<TextView>(R.id.tv_call_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_call_number).text = intent.getStringExtra("number")
        if (intent.getBooleanExtra("voice", false)) {
            // Plays the device's default ringtone; when getRingtone gives null, nothing plays.
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))?.apply {
                // Looping is available only from Android P, so on earlier versions the ringtone
                // plays once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isLooping = true
                play()
            }
        }
        if (intent.getBooleanExtra("vibration", false)) {
            vibrator = (getSystemService(VIBRATOR_SERVICE) as Vibrator).apply {
                // Waveform timings: start at once, vibrate for 1000 ms, then pause for 1000 ms;
                // repeat index 0 loops from the start until cancel is called.
                val pattern = longArrayOf(0, 1000, 1000)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android O and later the pattern goes through VibrationEffect; older
                    // versions use the deprecated long-array call with the same pattern and repeat
                    // index.
                    vibrate(VibrationEffect.createWaveform(pattern, 0))
                } else {
                    @Suppress("DEPRECATION")
                    vibrate(pattern, 0)
                }
            }
        }
        findViewById<ImageView>(R.id.iv_call_answer).setOnClickListener { endCall() }
        findViewById<ImageView>(R.id.iv_call_hang_up).setOnClickListener { endCall() }
    }

    /**
     * Answer and hang up do the same thing: they post the finished state first and then close.
     */
    private fun endCall() {
        EventBus.getDefault().post(TimerState.Finished)
        finish()
    }

    override fun onDestroy() {
        // Stops the ringing and the vibration even when the screen is left another way, such as by
        // back.
        ringtone?.stop()
        vibrator?.cancel()
        super.onDestroy()
    }
}
