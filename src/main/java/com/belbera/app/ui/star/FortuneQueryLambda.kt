/*
 * Calling this with a key starts fortuneFetch in a new IO-dispatcher coroutine and stores that Job
 * in the activity's fetchJob.
 */
package com.belbera.app.ui.star

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FortuneQueryLambda(
    private val activity: FortuneBaseActivity
) : (String) -> Unit {

    override fun invoke(key: String) {
        activity.fetchJob = CoroutineScope(Dispatchers.IO).launch { activity.fortuneFetch(key) }
    }
}
