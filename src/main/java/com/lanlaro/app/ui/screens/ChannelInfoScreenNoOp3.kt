/*
 * Another no-argument callback that has no effect when it is called.
 */
package com.lanlaro.app.ui.screens

internal object ChannelInfoScreenNoOp3 : () -> Unit {
 override fun invoke() {}
}
