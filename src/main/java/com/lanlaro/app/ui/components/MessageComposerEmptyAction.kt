/*
 * A singleton no-op callback for places that require a function value.
 */
package com.lanlaro.app.ui.components

private object MessageComposerEmptyAction : () -> Unit {
    override fun invoke() {}
}
