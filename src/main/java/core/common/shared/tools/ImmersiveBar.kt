/*
 * Makes ImmersiveBar another name for StatusBarUtils.
 */
package core.common.shared.tools

typealias ImmersiveBar = toolkit.util.core.common.StatusBarUtils
