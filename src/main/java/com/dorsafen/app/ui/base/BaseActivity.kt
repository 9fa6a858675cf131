/*
 * Splits initView into onInitViews, then initData(savedInstanceState). The base's no-argument
 * initData still runs after both.
 */
package com.dorsafen.app.ui.base

import android.os.Bundle

abstract class BaseActivity : com.mainframe.module.main.base.BaseActivity() {

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun onInitViews()

    override fun initView(savedInstanceState: Bundle?) {
        onInitViews()
        initData(savedInstanceState)
    }
}
