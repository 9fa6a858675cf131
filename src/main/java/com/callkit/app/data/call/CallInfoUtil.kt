package com.callkit.app.data.call

import core.common.shared.tools.TableRegistry

/** The fake call now set up: its state and id in memory, its time and code in the store. */
object CallInfoUtil {
    private var state: CallState = CallState.Idle
    private var running = false
    private var lastCallId = 0

    fun getState() = state

    fun setState(state: CallState) {
        this.state = state
    }

    fun isRunning() = running

    fun setRunning(running: Boolean) {
        this.running = running
    }

    /** A new call id. */
    fun getCallId() = ++lastCallId

    fun setCallTime(seconds: Int) = TableRegistry.put("call_time", seconds)

    fun setCode(code: Int) = TableRegistry.put("call_code", code)
}
