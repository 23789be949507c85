/*
 * Takes a string and does nothing with it, for one-string callback slots.
 */
package com.lanlaro.app.ui.screens

internal object AccountSecurityScreenTextCheck6 : (String) -> Unit {
    override fun invoke(it: String) {}
}
