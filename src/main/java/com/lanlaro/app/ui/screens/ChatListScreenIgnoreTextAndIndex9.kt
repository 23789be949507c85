/*
 * A single shared (String, Int) -> Unit whose invoke discards both arguments and returns Unit.
 */
package com.lanlaro.app.ui.screens

@Suppress("ktlint:standard:function-naming")
object ChatListScreenIgnoreTextAndIndex9 :
    Function2<String, Int, Unit> {
    override operator fun invoke(text: String, index: Int) = Unit
}
