/*
 * About screen with a title, a back button and the installed version, shown as "V" followed by the
 * versionName.
 */
package com.norvoro.fhdjje.vbchjd.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gm.powersave.photosensitive.R
import com.mainframe.module.main.base.BaseActivity
import common.util.core.kit.VersionRepository

class AboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // VersionRepository.check gives an empty string when versionName is null, which leaves
        // just "V ".
        findViewById<TextView>(R.id.tv_version).text = "V ${VersionRepository.check()}"
    }
}
