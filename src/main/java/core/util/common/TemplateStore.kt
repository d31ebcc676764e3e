/*
 * One shared instance turns lists into JSON with Gson and stores the text through CommonUtils
 * under the given key.
 */
package core.util.common

import ad.mediation.price.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Lists kept by key (the saved template images under "templates"), stored as JSON in MMKV. */
class TemplateStore private constructor() {
    val gson = Gson()

    inline fun <reified T> getDataList(key: String): MutableList<T> {
        val json = CommonUtils.getMmkvString(key)
        if (json.isNullOrEmpty()) return ArrayList()
        // The reified T lets the TypeToken keep the element type, so Gson builds T objects instead
        // of maps.
        return gson.fromJson(json, object : TypeToken<ArrayList<T>>() {}.type) ?: ArrayList()
    }

    fun <T> setDataList(key: String, list: List<T>) = CommonUtils.putValue(key, gson.toJson(list))

    companion object {
        private val instance = TemplateStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
