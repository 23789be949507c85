/*
 * A no-argument callback that does nothing, usable as a default handler.
 */
package com.lanlaro.app.ui.components

private class EmptyAction : () -> Unit {
    override fun invoke() {}
}
