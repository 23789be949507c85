/*
 * Callback object with no arguments; calling it does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen27 : () -> Unit {
    override fun invoke() {}
}
