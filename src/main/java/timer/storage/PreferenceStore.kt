package timer.storage

import android.content.Context
import android.content.SharedPreferences
import com.zenbevex.app.TimerApplication

/**
 * The app's SharedPreferences file of the given name.
 */
class PreferenceStore private constructor(val preferences: SharedPreferences) {
    companion object {
        fun of(name: String): PreferenceStore =
            PreferenceStore(TimerApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
