/*
 * Makes WebPageLauncher another name for WebActivity.
 */
package common.web.core.ext

typealias WebPageLauncher = common.web.core.kit.WebActivity
