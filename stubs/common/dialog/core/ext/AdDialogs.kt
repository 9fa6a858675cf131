/* Stand-in for the home screen's ad-backed checks: the action runs at once, no dialog or ad shows. */
package common.dialog.core.ext

import android.app.Activity
import android.view.ViewGroup

fun Activity.checkVersion(action: () -> Unit) = action()

fun Activity.showCommitFaqDialog(container: ViewGroup?) {}
