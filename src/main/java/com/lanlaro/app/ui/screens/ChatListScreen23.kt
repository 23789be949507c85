/*
 * Callback object taking a nullable emojiName; calling it does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen23 : (String?) -> Unit {
    override fun invoke(emojiName: String?) {}
}
