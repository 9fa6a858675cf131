/*
 * Lets this UI package use the mainframe BaseActivity under its own name.
 */
package com.belbera.app.ui.base

typealias BaseActivity = com.mainframe.module.main.base.BaseActivity
