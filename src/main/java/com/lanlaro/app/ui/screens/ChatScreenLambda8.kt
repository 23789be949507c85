/*
 * Singleton callback with no arguments; calling invoke does nothing and returns Unit.
 */
package com.lanlaro.app.ui.screens

object ChatScreenLambda8 : () -> Unit{
    override fun invoke() {
    }
}
