/*
 * Makes the application class available in this package as App.
 */
package com.appbase.core.app

typealias App = com.application.core.app.App
