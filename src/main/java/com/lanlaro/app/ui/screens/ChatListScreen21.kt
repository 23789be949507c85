/*
 * Callback object with no arguments; invoking it has no effect.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen21 : () -> Unit {
    override fun invoke() {}
}
