/*
 * Callback object taking a fileId string; calling it does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen12 : (String) -> Unit {
    override fun invoke(fileId: String) {}
}
