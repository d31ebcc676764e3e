/*
 * Sends a feedback bean to the repository on the IO dispatcher from the view model's coroutine
 * scope. It then publishes the returned string through a LiveData that the UI observes.
 */
package com.app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.data.repository.FeedbackRepository
import com.app.feedback.base.BaseViewModel
import com.zenbevex.bean.FeedbackBean
import com.zenbevex.bean.Result2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel(val feedbackRepository: FeedbackRepository) :
    BaseViewModel() {

    val feedbackResult = MutableLiveData<String>()

    // Only a successful result is published; failures leave the value unchanged.
    fun getFeedback(beanWm: FeedbackBean) {
        viewModelScope.launch {
            // withContext suspends the coroutine until submit returns. Execution therefore resumes
            // on viewModelScope's main dispatcher, where assigning LiveData.value is allowed.
            val result = withContext(Dispatchers.IO) {
                feedbackRepository.submit(beanWm)
            }
            if (result is Result2.Success) {
                feedbackResult.value = result.data
            }
        }
    }

}
