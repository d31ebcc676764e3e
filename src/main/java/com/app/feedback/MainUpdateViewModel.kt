/*
 * Asks the repository for main-screen update info off the main thread and publishes a successful
 * result to observers through updateData. Any other result only shows a short toast and leaves
 * updateData as it was.
 */
package com.app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.data.repository.MaRepository
import com.zenbevex.bean.Result2
import com.common.bean.UpdateInfoBean
import com.common.bean.UpdateRequestBody
import com.app.feedback.base.BaseViewModel

import ad.mediation.price.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainUpdateViewModel(private val repository: MaRepository) : BaseViewModel() {
    val updateData = MutableLiveData<UpdateInfoBean>()

    fun getMainUpdate(body: UpdateRequestBody) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a late response
        // is dropped.
        viewModelScope.launch {
            // The repository call runs on IO, and execution returns to the scope's main
            // dispatcher, which lets the result be set with value rather than postValue.
            when (val result = withContext(Dispatchers.IO) { repository.requestMainUpdate(body) }) {
                is Result2.Success -> {
                    updateData.value = result.data
                }
                else -> {
                    // The check failed; whether a newer version exists is decided only on Success.
                    CommonUtils.showShortToast("检查更新失败，请稍后重试")
                }
            }
        }
    }
}
