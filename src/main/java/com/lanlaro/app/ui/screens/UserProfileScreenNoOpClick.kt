/*
 * A shared no-argument callback object whose invoke has no effect.
 */
package com.lanlaro.app.ui.screens

internal object UserProfileScreenNoOpClick : () -> Unit {
    override fun invoke() { }
}
