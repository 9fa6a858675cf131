/*
 * Holds a one-method click callback interface for callers to implement.
 */
package core.common.shared.tools

object ClickHelper {
    interface Listener {
        fun onClick()
    }
}
