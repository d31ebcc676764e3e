/*
 * Uses the companion's remarks, set by the caller, to seed the input box. Confirm trims the text,
 * writes it back to the companion and returns it under "remarkString". Back returns no result and
 * leaves the companion's value unchanged.
 */
package com.pelsaren.wejwklbfi.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zj.camera.pictorial.R

/** Edits the remarks of a schedule (request 10004). */
class RemarksActivity : AppCompatActivity() {

    companion object {
        var remarks = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remarks)
        val input = findViewById<EditText>(R.id.et_remarks)
        input.setText(remarks)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Trimming turns "  call back  " into "call back" both in the result and in the
            // companion.
            remarks = input.text.toString().trim()
            setResult(Activity.RESULT_OK, Intent().putExtra("remarkString", remarks))
            finish()
        }
    }
}
