/*
 * A function object that takes no arguments and does nothing.
 */
package com.belbera.app.ui.star

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
