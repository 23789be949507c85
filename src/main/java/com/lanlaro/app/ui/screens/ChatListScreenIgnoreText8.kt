/*
 * A single shared (String) -> Unit whose invoke ignores the string and does nothing.
 */
package com.lanlaro.app.ui.screens

@Suppress("ktlint:standard:function-naming")
object ChatListScreenIgnoreText8 :
    Function1<String, Unit> {
    override operator fun invoke(it: String) {}
}
