/*
 * A no-argument action that does nothing, for required callback slots.
 */
package com.lanlaro.app.ui.screens

internal object AccountSecurityScreenEmptyAction3 : () -> Unit {
    override fun invoke() = Unit
}
