package common.state.data.local.prefs

import core.common.shared.tools.TableRegistry

/**
 * The stored consent to the user agreement and privacy policy, read by both splash screens and
 * the Mine screen's check (also AgreementStateStore).
 */
object AgreementState {
    private const val KEY = "agreement_agreed"

    fun isAgreed() = TableRegistry.getBoolean(KEY)

    fun setAgreed(agreed: Boolean) = TableRegistry.put(KEY, agreed)

    fun isAgree() = isAgreed()

    fun saveAgreement(agreed: Boolean) = setAgreed(agreed)

    fun getInstance() = this

    fun readIsChecked() = isAgreed()

    fun saveIsChecked(checked: Boolean) = setAgreed(checked)
}
