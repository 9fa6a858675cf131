/*
 * Makes the battery reading model usable under this bean package's name.
 */
package com.device.power.bean

typealias BatteryInfo2 = com.battery.state.model.BatteryInfo2
