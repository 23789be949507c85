/*
 * A single shared no-argument function that does nothing when invoked.
 */
package com.lanlaro.app.ui.screens

object ChatListScreenNoOp4 : Function0<Unit> {
    override operator fun invoke() {}
}
