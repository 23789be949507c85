/*
 * Callback object taking one raw string; invoking it has no effect.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen13 : (String) -> Unit {
    override fun invoke(raw: String) {}
}
