/*
 * A Boolean callback that discards its argument and does nothing.
 */
package com.lanlaro.app.ui.screens

internal object ChannelInfoScreenIgnoreBoolean : (Boolean) -> Unit {
 override fun invoke(it: Boolean) {}
}
