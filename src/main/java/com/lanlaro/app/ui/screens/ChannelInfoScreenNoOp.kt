/*
 * A no-argument callback that does nothing when it is called.
 */
package com.lanlaro.app.ui.screens

internal object ChannelInfoScreenNoOp : () -> Unit {
 override fun invoke() {}
}
