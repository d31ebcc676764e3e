package com.app.home.camera

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: shows [getLayoutId], then runs the set-up hooks in order: views
 * (initV, initView or initViews: the screens name it differently), listeners (initListeners or
 * bindEvents), data, and onSetupComplete.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open fun initV(savedInstanceState: Bundle?) = initView(savedInstanceState)
    open fun initView(savedInstanceState: Bundle?) = initViews(savedInstanceState)
    open fun initViews(savedInstanceState: Bundle?) {}
    open fun initListeners() = bindEvents()
    open fun bindEvents() {}
    open fun initData() {}
    open fun onSetupComplete() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initV(savedInstanceState)
        initListeners()
        initData()
        onSetupComplete()
    }
}
