/*
 * Alias for the consent store, plus a stored session_active flag.
 */
package common.store.core.kit

import core.common.shared.tools.TableRegistry

typealias AgreementStateStore = common.state.data.local.prefs.AgreementState

object UserSession {
    fun setActive(active: Boolean) = TableRegistry.put("session_active", active)
}
