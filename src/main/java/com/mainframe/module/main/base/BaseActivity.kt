package com.mainframe.module.main.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity

/** The screens' base: sets the layout, then initView and initData. */
abstract class BaseActivity : FragmentActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun initStatusBar() {}

    open fun onAgreementRejected() {}

    /**
     * android-all 15 marks findViewById @Nullable; the screens were written against its platform
     * type, so it is one here again: a missing id still gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
