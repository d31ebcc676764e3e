/*
 * Declares a view model built from a WMSplashRepository that adds no members to BaseViewModel.
 */
package com.app.feedback

import com.app.feedback.base.BaseViewModel

import com.data.repository.WMSplashRepository

class SplashViewModel(wmSplashRepository: WMSplashRepository) : BaseViewModel() {
}
