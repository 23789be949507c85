/*
 * Callback object taking a fileId string; its invoke body is empty.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen14 : (String) -> Unit {
    override fun invoke(fileId: String) {}
}
