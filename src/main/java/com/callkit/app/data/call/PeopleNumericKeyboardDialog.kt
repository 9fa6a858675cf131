/*
 * Confirm dialog with one text field, for a caller's name or, with type 1, a phone number; the
 * text goes to the listener on confirm.
 */
package com.callkit.app.data.call

import android.content.Context
import android.text.InputType
import android.widget.EditText
import common.dialog.core.kit.ConfirmDialog

/** Asks the caller's name (type 0) or number (type 1, a phone keypad). */
class PeopleNumericKeyboardDialog(context: Context, type: Int) :
    ConfirmDialog(context, if (type == 0) "请输入来电人姓名" else "请输入来电号码") {
    interface OnInputListener {
        fun onInput(content: String?)
    }

    private val input = EditText(context).apply {
        id = android.R.id.edit
        if (type == 1) inputType = InputType.TYPE_CLASS_PHONE
    }

    init {
        setView(input)
    }

    fun setOnInputListener(listener: OnInputListener) {
        // The text is read when confirm is pressed, not when the listener is set; an empty field
        // passes an empty string.
        onConfirm = { listener.onInput(input.text.toString()) }
    }
}
