/*
 * Makes the mainframe BaseActivity available under this UI package.
 */
package com.dorsafen.battery.ui.base

typealias BaseActivity = com.mainframe.module.main.base.BaseActivity
