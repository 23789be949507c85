/*
 * Serves as a () -> Unit value whose invoke has no effect.
 */
package com.lanlaro.app.ui.screens

class SettingsScreen4 : Function0<Unit> {
    override fun invoke() {
    }
}
