/*
 * Singleton no-argument callback; invoking it has no effect and just returns Unit.
 */
package com.lanlaro.app.ui.screens

object ChatScreenLambda9 : () -> Unit{
    override fun invoke() {
    }
}
