/*
 * Sends a phone number for an SMS code and logs in with that code. Each call launches a coroutine
 * in the view model's scope, runs the repository request on the IO dispatcher, then writes the
 * success payload to its own LiveData or the failure message to the shared errorMessage.
 */
package com.app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.feedback.base.BaseViewModel
import com.zenbevex.bean.Result2 as ApiResult
import com.zenbevex.bean.LoginData
import com.data.repository.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(val repository: AuthRepository) : BaseViewModel() {
    val smsResult = MutableLiveData<Any>()
    val loginResult = MutableLiveData<LoginData>()
    /**
     * Both requests write here, so an observer cannot tell which call failed; the message itself
     * may be null.
     */
    val errorMessage = MutableLiveData<String?>()

    fun getSMS(headers: Map<String, Any>, phone: String, from: String) {
        viewModelScope.launch {
            // The repository call runs off the caller's dispatcher; results are posted back here
            val result = withContext(Dispatchers.IO) {
                repository.getSms(headers, phone, from)
            }

            // A result that is neither Success nor Error changes no LiveData.
            if (result is ApiResult.Success) {
                smsResult.value = result.data
            } else if (result is ApiResult.Error) {
                errorMessage.value = result.exception.message
            }
        }
    }

    fun login(map: Map<String, Any>, phone: String, code: String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.login(map, phone, code)
            }
            if (result is ApiResult.Success) {
                // Assigning value directly works because the coroutine resumes on the view model
                // scope's main dispatcher after withContext.
                loginResult.value = result.data
            } else if (result is ApiResult.Error) {
                errorMessage.value = result.exception.message
            }
        }
    }
}
