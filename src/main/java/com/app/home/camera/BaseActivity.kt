/*
 * A template activity: onCreate sets the content view from the subclass and then calls the four
 * hooks in a fixed order. Views therefore exist before listeners bind, and data loads after both.
 * One LoadingDialog is created on demand and shared by showProgress, dismissLoading and
 * onProcessError.
 */
package com.app.home.camera

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import ad.mediation.price.CommonUtils
import ad.ui.support.LoadingDialog

/**
 * Base of the app's screens: shows [getLayoutId], then runs the set-up hooks in order: views
 * (initView), listeners (bindEvents), data, and onSetupComplete. Also a loading dialog with a
 * message, and the end of a screen whose processing failed.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loading: LoadingDialog? = null

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}
    open fun bindEvents() {}
    open fun initData() {}
    open fun onSetupComplete() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        bindEvents()
        initData()
        onSetupComplete()
    }

    fun showProgress(@StringRes message: Int) {
        // The dialog is created on the first call only, with its config applied once, and later
        // calls reuse it and change only the message.
        loading = loading ?: LoadingDialog.create(this).config(false, 0.2f)
        loading?.setMessage(message)?.show()
    }

    fun dismissLoading() {
        // Does nothing if showProgress was never called.
        loading?.dismiss()
    }

    /** The image could not be processed: says so and closes the screen. */
    open fun onProcessError() {
        // The dialog is dismissed before the toast and finish, so it is not left showing over a
        // closing screen.
        dismissLoading()
        CommonUtils.showShortToast("图片处理失败，请重新选择图片")
        finish()
    }
}
