/*
 * Posts feedback to the app server and maps the reply to a Result: Success with its data on code
 * 200, otherwise Error with the reply's msg or a thrown exception's message.
 */
package app.data.store.repository.source

import com.library.core.model.FeedbackRequest
import com.library.core.model.Result
import common.network.http.client.RetrofitClient

/** The app server, for the repositories. */
class DataSource {
    suspend fun sendFeedback(request: FeedbackRequest): Result<String> = try {
        val reply = RetrofitClient(2).getService().feedback(request)
        if (reply.code == 200) Result.Success(reply.data) else Result.Error(reply.msg)
    } catch (e: Exception) {
        Result.Error(e.message)
    }
}
