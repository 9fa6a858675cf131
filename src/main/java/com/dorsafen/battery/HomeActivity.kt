/*
 * Gives the main screen the name HomeActivity in this package.
 */
package com.dorsafen.battery

typealias HomeActivity = com.mainframe.module.main.MainActivity
