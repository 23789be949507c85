/*
 * Callback object with no arguments; its invoke body is empty.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen19 : () -> Unit {
    override fun invoke() {}
}
