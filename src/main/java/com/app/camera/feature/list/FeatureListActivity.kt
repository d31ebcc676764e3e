package com.app.camera.feature.list

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.camera.ui.album.PhotoPickActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R

/**
 * The styles of one home feature (extra `type` 1, 2, 3 or 19). A style opens the album with the
 * feature as its pick type and the style's position as `type_pos`; the album then opens the editor.
 */
class FeatureListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_list)
        val type = intent.getIntExtra("type", 1)
        val (title, styles) = when (type) {
            1 -> "风格转换" to listOf("风景壁纸", "人像壁纸", "文字壁纸", "纯色壁纸")
            2 -> "爆款漫画" to listOf("网红打卡", "漫画贴纸", "趣味文字")
            3 -> "黑白上色" to listOf("老照片", "风景照", "人像照")
            else -> "图片绘画" to listOf("素描", "水彩", "油画")
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feature, styles.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_feature_name, item)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, PhotoPickActivity::class.java).putExtra("type", type).putExtra("type_pos", position + 1))
        }
        val list = findViewById<RecyclerView>(R.id.rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }
}
