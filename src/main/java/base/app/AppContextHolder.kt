package base.app

import android.content.Context
import kotlin.properties.Delegates

/** The application context; TimerApplication sets it in onCreate (also its CONTEXT, context, instance). */
object AppContextHolder {
    var context: Context by Delegates.notNull()
}
