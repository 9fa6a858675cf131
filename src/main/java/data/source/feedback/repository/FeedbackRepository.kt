/*
 * Makes FeedbackRepository another name for the store-layer repository class.
 */
package data.source.feedback.repository

typealias FeedbackRepository = app.data.store.repository.FeedbackRepository
