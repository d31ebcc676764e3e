/*
 * A fragment template: it inflates the subclass's layout without attaching it, and once the view
 * exists it runs initFView and then initData.
 */
package com.app.home.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the app's fragments: inflates [getLayoutId], then runs initFView and initData. */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    open fun initFView() {}
    open fun initData() {}

    /** A view of this fragment's layout by id (the removed synthetic-views plugin's lookup). */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run in onViewCreated, so findCachedViewById finds views here; before the view
        // exists, or after it is destroyed, it returns null.
        initFView()
        initData()
    }
}
