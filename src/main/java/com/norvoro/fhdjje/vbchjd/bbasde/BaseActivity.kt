/*
 * Lets subclasses supply their layout through setLayoutId instead of getLayoutId.
 */
package com.norvoro.fhdjje.vbchjd.bbasde

abstract class BaseActivity : com.mainframe.module.main.base.BaseActivity() {

    abstract fun setLayoutId(): Int

    override fun getLayoutId() = setLayoutId()
}
