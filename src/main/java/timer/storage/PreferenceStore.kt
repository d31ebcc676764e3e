/*
 * of() opens the named file in private mode through AppContextHolder's context, which must already
 * be set. Android reuses one SharedPreferences instance per name.
 */
package timer.storage

import android.content.Context
import android.content.SharedPreferences
import base.app.AppContextHolder

/**
 * The app's SharedPreferences file of the given name.
 */
class PreferenceStore private constructor(val preferences: SharedPreferences) {
    companion object {
        fun of(name: String): PreferenceStore =
            PreferenceStore(AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
