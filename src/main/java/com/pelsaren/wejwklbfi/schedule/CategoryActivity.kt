/*
 * Shows the stored categories and returns one through setResult under "categoryId" and
 * "categoryString". The companion's categoryId and categoryName hold the current choice, which the
 * caller sets. Confirm returns that choice as it stands. A rename keeps it in step, and a rename
 * is saved, posted on EventBus and redisplayed. showCategories reloads the list from storage each
 * time, so taps always index the list that built the adapter.
 */
package com.pelsaren.wejwklbfi.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.schedule.dialog.CategoryEditDialog
import app.schedule.dialog.CustomCategoryDialog
import app.schedule.dialog.getCategories
import app.schedule.dialog.saveCategories
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus

/**
 * Picks the category of a schedule (request 10003): a tap returns it, a long tap renames it, the
 * bottom button adds one. Categories are kept under "ddnz_schedule_category".
 */
class CategoryActivity : AppCompatActivity() {

    companion object {
        /**
         * Confirm returns these values unchanged, so when nothing is tapped the caller gets back
         * its own current choice.
         */
        var categoryId = -1
        var categoryName = ""
    }

    /**
     * Replaced by each showCategories, so the positions in the listeners index the list that built
     * the current adapter.
     */
    var categories = ArrayList<Category>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { returnCategory(categoryId, categoryName) }
        val list = findViewById<ListView>(R.id.lv_list)
        list.setOnItemClickListener { _, _, position, _ ->
            returnCategory(categories[position].id, categories[position].data)
        }
        list.setOnItemLongClickListener { _, _, position, _ ->
            val dialog = CategoryEditDialog(this, categories[position])
            dialog.listener = object : CategoryEditDialog.OnSave {
                override fun onSave(category: Category) {
                    saveCategories(categories)
                    // Updating the selected name here lets a later confirm return the new name;
                    // the post tells other screens of the rename.
                    if (category.id == categoryId) categoryName = category.data
                    EventBus.getDefault().post(category)
                    showCategories()
                }
            }
            dialog.show()
            // Consumes the long tap, so no item click follows it.
            true
        }
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            val dialog = CustomCategoryDialog(this)
            dialog.categoryListener = object : CustomCategoryDialog.CategoryListener {
                override fun onCategoryConfirmed(category: String?) {
                    // The new id is one above the largest, or 1 for an empty list; ids 1, 2 and 5
                    // give 6. A null name from the dialog throws here.
                    categories.add(Category((categories.maxOfOrNull { it.id } ?: 0) + 1, category!!))
                    saveCategories(categories)
                    showCategories()
                }
            }
            dialog.show()
        }
        showCategories()
    }

    fun showCategories() {
        // Reloading from storage makes the rows match what was just saved.
        categories = getCategories()
        findViewById<ListView>(R.id.lv_list).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, categories.map { it.data })
        // The checked row is found by id, not by position; when no category has the current id, no
        // row is checked.
        val selected = categories.indexOfFirst { it.id == categoryId }
        if (selected >= 0) findViewById<ListView>(R.id.lv_list).setItemChecked(selected, true)
    }

    fun returnCategory(id: Int, name: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("categoryId", id).putExtra("categoryString", name))
        finish()
    }
}
