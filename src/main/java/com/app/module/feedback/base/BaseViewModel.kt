/*
 * Gives view models a helper that starts coroutines in viewModelScope, so launched work is
 * cancelled when the view model is cleared.
 */
package com.app.module.feedback.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() , LifecycleObserver{

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

}
