package com.callkit.app.data.call

/** The fake call's states and the events posted on EventBus about it. */
sealed class CallState {
    object Idle : CallState()

    object Cancelled : CallState()

    object CancelRequest : CallState()

    class Waiting(val callId: Int) : CallState()

    class Active(val callId: Int) : CallState()

    class Start(val callId: Int, val name: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : CallState()

    class Update(val callId: Int, val name: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : CallState()
}

/** A choice of call time (seconds) in the settings grid. */
class TimeItem(val value: Int, var selected: Boolean)
