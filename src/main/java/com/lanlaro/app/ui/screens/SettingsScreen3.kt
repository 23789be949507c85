/*
 * Fits any () -> Unit slot; calling an instance has no effect.
 */
package com.lanlaro.app.ui.screens

class SettingsScreen3 : Function0<Unit> {
    override fun invoke() {
    }
}
