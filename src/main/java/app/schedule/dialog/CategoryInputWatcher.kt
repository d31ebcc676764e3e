/*
 * Watches the category input box: every edit refreshes the dialog's counter as length over 10, and
 * any edit that contains a space is rewritten with all spaces removed.
 */
package app.schedule.dialog

import android.text.Editable
import android.text.TextWatcher

// 统计输入字数，并去掉输入中的空格
internal class CategoryInputWatcher(private val dialog: CustomCategoryDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        dialog.countView?.text = s.toString().length.toString() + "/10"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().contains(" ")) {
            // 去掉空格后重新填入
            val sps: List<String> = s.toString().split(" ")
            val strBuffer = StringBuffer()
            for (str in sps) {
                strBuffer.append(str)
            }
            // setText calls this watcher again, but the new text has no space, so the rewrite
            // happens only once.
            dialog.inputView?.setText(strBuffer.toString())
            // Puts the cursor back where the edit began; for example, typing a space after "ab"
            // gives start 2, the text "ab" and the cursor at 2.
            dialog.inputView?.setSelection(start)
        }
    }
}
