/*
 * Callback object taking a msgId string; calling it does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen15 : (String) -> Unit {
    override fun invoke(msgId: String) {}
}
