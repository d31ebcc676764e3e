/*
 * With Delegates.notNull, the context can be assigned again but can never be set to null.
 */
package base.app

import android.content.Context
import kotlin.properties.Delegates

/** The application context; TimerApplication sets it in onCreate in every process. Reading it earlier throws IllegalStateException. */
object AppContextHolder {
    var context: Context by Delegates.notNull()
}
