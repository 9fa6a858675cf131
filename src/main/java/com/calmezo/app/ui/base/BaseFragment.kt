/*
 * Fragment base that inflates getLayoutId() and, once the view exists, calls initView then
 * onReady, so views are set up before data is loaded into them.
 */
package com.calmezo.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** The fragments' base: inflates the layout, then initView and onReady once the view exists. */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun onReady()

    open fun clearViewCache() {}

    /**
     * Inflated without attaching; the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        onReady()
    }
}
