package app.feature.main.history

import android.text.TextUtils
import ad.mediation.price.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object HistoryLoader {

    @JvmStatic
    fun load(): ArrayList<NotebookEntry> {
        val raw = CommonUtils.getMmkvString("huoshan_save_history")
        // A missing or empty stored value gives a fresh empty list without parsing.
        return if (TextUtils.isEmpty(raw)) {
            ArrayList()
        } else {
            val listType = object : TypeToken<List<NotebookEntry>>() {}.type
            // Gson builds an ArrayList for a List type, which this cast relies on.
            Gson().fromJson(raw, listType) as ArrayList<NotebookEntry>
        }
    }
}
