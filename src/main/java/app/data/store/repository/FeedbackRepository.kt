/*
 * Repositories built over one shared DataSource; only the feedback one has a member, which hands
 * the request straight to DataSource.sendFeedback.
 */
package app.data.store.repository

import app.data.store.repository.source.DataSource
import com.library.core.model.FeedbackRequest

class FeedbackRepository(private val dataSource: DataSource) {
    suspend fun sendFeedback(request: FeedbackRequest) = dataSource.sendFeedback(request)
}

class HomeRepository(private val dataSource: DataSource)

class AboutRepository(private val dataSource: DataSource)
