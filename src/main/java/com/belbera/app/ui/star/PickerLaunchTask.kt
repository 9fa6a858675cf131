/*
 * Click listener that asks PermissionHelper for permission; inside that callback it opens
 * StarSelectActivity for a result with request code 999.
 */
package com.belbera.app.ui.star

import android.content.Intent

import core.common.shared.tools.ClickHelper
import core.view.shared.tools.PermissionHelper

class PickerLaunchTask(
    private val fragment: FortuneBaseActivity
) : ClickHelper.Listener {

    override fun onClick() {
        PermissionHelper.request(fragment.requireActivity()) {
            val intent = Intent(
                fragment.requireContext(),
                StarSelectActivity::class.java
            )
            fragment.startActivityForResult(intent, 999)
        }
    }
}
