/*
 * A single shared no-argument function that returns Unit without any effect.
 */
package com.lanlaro.app.ui.screens

object ChatListScreenNoOp6 : Function0<Unit> {
    override operator fun invoke() {}
}
