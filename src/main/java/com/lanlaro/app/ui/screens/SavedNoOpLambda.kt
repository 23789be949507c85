/*
 * Returns a callback that does nothing when invoked.
 */
package com.lanlaro.app.ui.screens

private fun SavedNoOpLambda(): () -> Unit {
    return {}
}
