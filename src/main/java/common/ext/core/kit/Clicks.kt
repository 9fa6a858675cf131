package common.ext.core.kit

import android.app.Activity
import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

private val lastClicks = WeakHashMap<Activity, Long>()

/** Runs [action] unless a throttled click of this activity ran less than 500 ms ago. */
fun Activity.throttleClick(action: () -> Unit) {
    val now = SystemClock.elapsedRealtime()
    val last = lastClicks[this]
    if (last != null && now - last < 500) return
    lastClicks[this] = now
    action()
}

fun <T : View> T.click(action: (T) -> Unit) = setOnClickListener { action(this) }
