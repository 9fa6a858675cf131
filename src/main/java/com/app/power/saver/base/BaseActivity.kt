/*
 * Makes the shared mainframe BaseActivity available under this package's name.
 */
package com.app.power.saver.base

typealias BaseActivity = com.mainframe.module.main.base.BaseActivity
