/*
 * Chain of appends on one SpannableStringBuilder; each piece can be coloured right after it is
 * appended, and apply puts the result on the view.
 */
package com.textstyle.span.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds a TextView's text piece by piece; apply() sets it. */
class TextStyler private constructor(private val view: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    fun appendText(piece: CharSequence): TextStyler {
        // start marks where this piece begins. After appending "ab" then "cd", start is 2, so
        // setTextColor spans 2..4 and colours only "cd".
        start = text.length
        text.append(piece)
        return this
    }

    /** Colours the piece appended last. */
    fun setTextColor(color: Int): TextStyler {
        // Before any append, the range is 0..0 and nothing is coloured. Calling this twice puts
        // two spans on the same piece.
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun apply() {
        view.text = text
    }

    companion object {
        fun on(view: TextView) = TextStyler(view)
    }
}
