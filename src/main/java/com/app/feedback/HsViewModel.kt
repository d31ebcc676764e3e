/*
 * Declares a view model built from an HsRepository that adds no members to BaseViewModel.
 */
package com.app.feedback

import com.app.feedback.base.BaseViewModel

import com.data.repository.HsRepository

class HsViewModel(hsRepository: HsRepository) : BaseViewModel() {
}
