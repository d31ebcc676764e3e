/*
 * Watches a `CategoryEditDialog` name field. Each edit that contains a space is rewritten without
 * spaces, and the dialog title shows the current length against 10.
 */
package app.schedule.dialog

import android.text.Editable
import android.text.TextWatcher

class NameInputWatcher(private val host: CategoryEditDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Four characters show as "4/10"; nothing here stops longer input.
        host.titleView?.text = "${s.toString().length}/10"
    }

    // Spaces are not allowed: strip them and put the cursor back at the change position.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().contains(" ")) {
            val parts = s?.toString()?.split(" ")
            val cleaned = StringBuffer()
            parts!!.size.let { total ->
                repeat(total) { idx -> cleaned.append(parts[idx]) }
            }
            // `setText` triggers this watcher again, but the new text has no spaces, so the second
            // pass changes nothing.
            host.nameInput?.setText(cleaned.toString())
            host.nameInput?.setSelection(start)
        }
    }
}
