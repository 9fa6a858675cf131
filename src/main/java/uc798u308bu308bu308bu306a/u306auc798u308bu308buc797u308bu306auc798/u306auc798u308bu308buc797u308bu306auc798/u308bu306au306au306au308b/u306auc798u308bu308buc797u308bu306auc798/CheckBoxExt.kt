package uc798u308bu308bu308bu306a.u306auc798u308bu308buc797u308bu306auc798.u306auc798u308bu308buc797u308bu306auc798.u308bu306au306au306au308b.u306auc798u308bu308buc797u308bu306auc798

import android.widget.CheckBox
import android.widget.CompoundButton

/** Sets the checked-change listener. */
fun CheckBox.잘잘な잗る잘잗る잘な(listener: (CompoundButton, Boolean) -> Unit) =
    setOnCheckedChangeListener { button, isChecked -> listener(button, isChecked) }
