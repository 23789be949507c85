/*
 * A shared callback that does nothing, for any required Unit action.
 */
package com.lanlaro.app.ui.screens

object NoOpUnitAction : Function0<Unit> {
    override fun invoke() {
    }
}
