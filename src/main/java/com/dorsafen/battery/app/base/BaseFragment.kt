/*
 * Renames the base fragment's hooks: setupViews runs as initView, then initData runs as onReady.
 */
package com.dorsafen.battery.app.base

abstract class BaseFragment : com.calmezo.app.ui.base.BaseFragment() {

    abstract fun setupViews()

    abstract fun initData()

    override fun initView() = setupViews()

    override fun onReady() = initData()
}
