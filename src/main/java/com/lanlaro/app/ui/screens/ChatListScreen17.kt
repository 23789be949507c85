/*
 * Callback object taking a channelId string; calling it does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen17 : (String) -> Unit {
    override fun invoke(channelId: String) {}
}
