/*
 * Asks for the write-system-settings permission and then opens HomeActivity. Tapping tv_jiance
 * runs CommonUtils.requestPermission, whose callback calls requestWriteSettings with an action
 * that starts HomeActivity and finishes this screen. If the permission is already granted, the
 * action runs at once. Otherwise, PermissionDialog sends the user to the system settings page, and
 * onActivityResult checks again and runs the stored pendingAction. pendingAction is the state
 * shared between those two methods, so it is saved before the settings page opens.
 */
package com.dorsafen.battery

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.appbase.core.app.App
import com.gm.powersave.photosensitive.R
import com.dorsafen.battery.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_write_settings.*
import toolkit.dialog.core.common.PermissionDialog
import toolkit.helper.core.common.CommonUtils
import toolkit.util.core.common.StatusBarUtils
import toolkit.util.core.common.TableRegistry
import toolkit.util.core.common.ToastUtils
import toolkit.util.core.common.ViewUtils

class WriteSettingsActivity : BaseActivity() {
    /**
     * The request code sent to the settings screen and matched in onActivityResult.
     */
    private val WRITE_SETTINGS_CODE = 999

    override fun getLayoutId(): Int {
        return R.layout.activity_write_settings
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this view is built.
        TableRegistry.put("isFirst", true)
        TableRegistry.put("isFirst1", true)
        StatusBarUtils.setStatusBarPadding(this, rl_top)
        StatusBarUtils.setFullScreen(this)
        iv_back.setOnClickListener { finish() }
        ViewUtils.setOnClick(tv_jiance,object : ViewUtils.ClickListener{
            override fun onClick() {
                CommonUtils.requestPermission(this@WriteSettingsActivity){
                    requestWriteSettings {
                        startActivity(Intent(
                            this@WriteSettingsActivity,
                            HomeActivity::class.java
                        ))
                        finish()
                    }
                }

            }

        })
    }

    /**
     * 授权后待执行的回调
     */
    private var pendingAction: (() -> Unit)? = null

    @SuppressLint("CheckResult")
    fun requestWriteSettings(action: (() -> Unit)? = null) {
        // 保存回调
        pendingAction = action

        // Stores the action first, so it is still available if the permission is granted later
        // through the settings page.
        if (Settings.System.canWrite(App.context)) {
            action?.invoke() // ✅ 已授权直接执行
        } else {
            // When isRefuse is true, only a toast appears and no dialog opens, so the stored
            // action does not run from this path.
            if (TableRegistry.getBoolean("isRefuse")) {
                ToastUtils.showToast("请到设置-应用-权限管理中开启修改系统设置权限")
            } else {
                PermissionDialog(this@WriteSettingsActivity).apply {
                    setListener(object : PermissionDialog.DialogListener {
                        override fun onConfirm() {
                            val intent = Intent(
                                android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:$packageName")
                            )
                            // The result returns to onActivityResult under WRITE_SETTINGS_CODE.
                            startActivityForResult(intent, WRITE_SETTINGS_CODE)
                        }

                        // Dismissing leaves pendingAction set but starts nothing, so the user
                        // stays on this screen.
                        override fun onCancel() {
                            // 不做处理
                        }
                    })
                }.show()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == WRITE_SETTINGS_CODE) {
            // Decides by reading canWrite again rather than by resultCode.
            if (Settings.System.canWrite(App.context)) {
                // 用户授权成功，继续执行之前的操作
                pendingAction?.invoke() // 🚀 手动触发之前的逻辑
            } else {
                // A refusal here only shows a toast; isRefuse is not changed.
                ToastUtils.showToast("此功能需要开启权限才可使用")
            }
        }
    }

}
