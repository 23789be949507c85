/*
 * Callback object taking a msgId string; invoking it has no effect.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen16 : (String) -> Unit {
    override fun invoke(msgId: String) {}
}
