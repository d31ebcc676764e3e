package app.camera.home.mode

import ad.mediation.price.CommonUtils
import com.app.home.ui.CameraActivity as HomeActivity
import io.reactivex.functions.Consumer
import app.permissions.rx.Permission as LocationResult

/**
 * RxJava Consumer for a [LocationResult]: marks location as requested and,
 * when granted, continues via [HomeActivity.handleLocationGranted].
 */
class LocationResultConsumer(
    val activity: HomeActivity
) : Consumer<Any?> {

    override fun accept(o: Any?) {
        // Unchecked cast: any emission that is not a LocationResult throws ClassCastException
        // here.
        val result = o as LocationResult
        // The flag becomes true whether or not access was granted.
        CommonUtils.putValue("is_request_location", true)
        if (result.isGranted) {
            HomeActivity.handleLocationGranted(activity)
        }
    }
}
