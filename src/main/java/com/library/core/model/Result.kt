/*
 * Outcome type, where Success carries data and Error an optional message, plus the feedback
 * request body.
 */
package com.library.core.model

sealed class Result<out T> {
    class Success<out T>(val data: T) : Result<T>()
    class Error(val message: String?) : Result<Nothing>()
}

class FeedbackRequest(val content: String, val appSource: String = "ggdcyh")
