/*
 * The adapter rows are the style names followed by the task names, so a click position below
 * styles.size picks a style and any higher position indexes tasks. Both lists come from separate
 * switches on the same type, so a new feature needs an entry in each. Every click ends in
 * PhotoPickActivity with a pick type and a type_pos.
 */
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
 * The styles of one home feature (extra `type` 1, 2, 3 or 19), then its image-API tasks and other
 * editors. A style opens the album with the feature as its pick type and the style's position as
 * `type_pos`, a task or editor with its own pick type and type_pos; the album then opens the editor
 * or the task's screen.
 */
class FeatureListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_list)
        // A missing extra means 1; any type other than 1, 2 or 3, such as 19, falls to the
        // painting styles and tasks.
        val type = intent.getIntExtra("type", 1)
        val (title, styles) = when (type) {
            1 -> "风格转换" to listOf("风景壁纸", "人像壁纸", "文字壁纸", "纯色壁纸")
            2 -> "爆款漫画" to listOf("网红打卡", "漫画贴纸", "趣味文字")
            3 -> "黑白上色" to listOf("老照片", "风景照", "人像照")
            else -> "图片绘画" to listOf("素描", "水彩", "油画")
        }
        // After the styles, the feature's image-API tasks and other editors: name to the album's pick
        // type and type_pos (10 cartoon style, 11 style result, 12 picture task, 13 style task,
        // 14 video task; 8 key screen, 22 card, 55 photo frame, 9 avatar).
        val tasks = when (type) {
            1 -> listOf("动漫头像" to (11 to 1), "卡通画风" to (11 to 2), "锁屏壁纸" to (8 to 1), "九宫格切图" to (22 to 1))
            2 -> listOf("萌漫" to (10 to 1), "全图港漫" to (10 to 2), "日漫风" to (10 to 3), "复古漫画" to (10 to 4), "全图日漫" to (10 to 5), "贴纸相框" to (55 to 1))
            3 -> listOf("去雾增强" to (11 to 3), "一键美颜" to (13 to 3))
            else -> listOf("图片评分" to (12 to 19), "照片动起来" to (14 to 5), "头像涂鸦" to (9 to 1))
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // For type 3 this gives 3 style rows followed by 2 task rows, 5 in all.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feature, (styles + tasks.map { it.first }).toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_feature_name, item)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val (pickType, typePos) = if (position < styles.size) type to position + 1 else tasks[position - styles.size].second
            startActivity(Intent(this, PhotoPickActivity::class.java).putExtra("type", pickType).putExtra("type_pos", typePos))
        }
        val list = findViewById<RecyclerView>(R.id.rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }
}
