/*
 * Accepts a string and ignores it.
 */
package com.lanlaro.app.ui.screens

internal object ProfileEditScreenTextCallback : (String) -> Unit {
    override fun invoke(p1: String) {
        // No-op.
    }
}
