package app.camera.home.mode

import ad.mediation.price.CommonUtils
import com.app.home.ui.CameraActivity
import io.reactivex.functions.Consumer
import app.permissions.rx.Permission

/**
 * RxJava Consumer for a [Permission]: marks location as requested and,
 * when granted, continues via [CameraActivity.handleLocationGranted].
 */
class LocationResultConsumer(
    val activity: CameraActivity
) : Consumer<Any?> {

    override fun accept(o: Any?) {
        // Unchecked cast: any emission that is not a Permission throws ClassCastException
        // here.
        val result = o as Permission
        // The flag becomes true whether or not access was granted.
        CommonUtils.putValue("is_request_location", true)
        if (result.granted) {
            CameraActivity.handleLocationGranted(activity)
        }
    }
}
