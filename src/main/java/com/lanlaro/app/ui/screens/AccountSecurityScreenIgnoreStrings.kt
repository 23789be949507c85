/*
 * Takes two strings and ignores both, for two-string callback slots.
 */
package com.lanlaro.app.ui.screens

internal object AccountSecurityScreenIgnoreStrings : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
