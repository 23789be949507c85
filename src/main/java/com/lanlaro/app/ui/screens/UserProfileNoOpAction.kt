/*
 * Singleton click action that does nothing when invoked and returns Unit.
 */
package com.lanlaro.app.ui.screens

private object UserProfileNoOpAction : () -> Unit {

    override fun invoke() = Unit
}
