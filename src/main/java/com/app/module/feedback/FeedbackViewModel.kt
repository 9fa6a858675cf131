/*
 * Sends a feedback request through the repository off the main thread and publishes the reply's
 * data through a LiveData that views observe.
 */
package com.app.module.feedback

import androidx.lifecycle.MutableLiveData
import com.library.core.model.FeedbackRequest
import com.library.core.model.Result
import com.app.module.feedback.base.BaseViewModel
import data.source.feedback.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(
    private val feedbackRepository: FeedbackRepository
) : BaseViewModel() {

    val result = MutableLiveData<String>()

    fun getFeedback(request: FeedbackRequest) = launchUI {
        val reply = withContext(Dispatchers.IO) {
            feedbackRepository.sendFeedback(request)
        }
        // Any non-success reply leaves result unchanged, so observers receive nothing on failure.
        if (reply is Result.Success) {
            result.value = reply.data
        }
    }

}
