/*
 * A single shared no-argument function whose invoke has an empty body.
 */
package com.lanlaro.app.ui.screens

object ChatListScreenNoOp5 : Function0<Unit> {
    override operator fun invoke() {}
}
