/*
 * Turns Android's callback-based permission request into an RxJava Observable of one result.
 * request() answers at once when every permission is already held. Otherwise it adds a fragment
 * with no view, which asks the system in onCreate. That fragment pushes the combined answer into
 * its PublishSubject, completes it, and removes itself.
 */
package app.permissions.rx

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions and emits one [Permission] for the whole set: granted when every one
 * is granted. The request runs through a headless fragment that receives the system's answer.
 */
class PermissionRequester(private val activity: FragmentActivity) {
    fun request(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString()
        // If every permission is already granted, no fragment is added and the answer is emitted
        // synchronously on subscribe.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true, false))
        }
        val fragment = RequestFragment()
        fragment.arguments = Bundle().apply { putStringArray(KEY, permissions) }
        // commitNow runs the fragment's onCreate, and so the system request, before the subject is
        // returned. The answer comes later, so subscribing right away still receives it; a
        // PublishSubject does not replay an answer to later subscribers.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment.result
    }

    class RequestFragment : Fragment() {
        /**
         * There is one subject per fragment, and it completes after its single answer.
         */
        val result: PublishSubject<Permission> = PublishSubject.create()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The permissions come from the arguments that request() set; missing arguments give
            // an empty request.
            @Suppress("DEPRECATION")
            requestPermissions(requireArguments().getStringArray(KEY) ?: emptyArray(), REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result array, as when the request is interrupted, counts as refused.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            @Suppress("DEPRECATION")
            val rationale = !granted && permissions.any { shouldShowRequestPermissionRationale(it) }
            result.onNext(Permission(permissions.joinToString(), granted, rationale))
            result.onComplete()
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val TAG = "PermissionRequester"
        const val KEY = "permissions"
        const val REQUEST_CODE = 42
    }
}
