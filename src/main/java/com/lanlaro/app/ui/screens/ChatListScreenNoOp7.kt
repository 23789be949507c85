/*
 * A single shared no-argument function; invoking it has no effect at all.
 */
package com.lanlaro.app.ui.screens

object ChatListScreenNoOp7 : Function0<Unit> {
    override operator fun invoke() {}
}
