package com.norvoro.fhdjje.vbchjd.bbasde

import com.mainframe.module.main.base.BaseActivity

abstract class MDKJDCBDHM : BaseActivity() {

    abstract fun setLayoutId(): Int

    override fun getLayoutId() = setLayoutId()
}
