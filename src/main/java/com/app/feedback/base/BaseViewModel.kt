package com.app.feedback.base

import androidx.lifecycle.ViewModel

/** The app's view models (login, feedback, update, ...), as BaseActivity2 creates them. */
open class BaseViewModel : ViewModel()
