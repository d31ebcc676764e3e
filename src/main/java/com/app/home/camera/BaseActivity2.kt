/*
 * Works like BaseActivity, but a view model is created before the views are built, so initView and
 * observeViewModel can already use getViewModel.
 */
package com.app.home.camera

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/** Base of a screen with a view model: shows [getLayoutId], creates the model, then views, observers and data. */
abstract class BaseActivity2 : AppCompatActivity() {
    private var viewModel: ViewModel? = null

    abstract fun getLayoutId(): Int
    abstract fun createViewModel(): ViewModel
    open fun initView(savedInstanceState: Bundle?) {}
    open fun observeViewModel() {}
    open fun initData() {}

    /**
     * createViewModel runs at most once per activity instance; every later call returns the cached
     * model.
     */
    fun getViewModel(): ViewModel = viewModel ?: createViewModel().also { viewModel = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Called before initView so that the model exists when the hooks read it.
        getViewModel()
        initView(savedInstanceState)
        observeViewModel()
        initData()
    }
}
