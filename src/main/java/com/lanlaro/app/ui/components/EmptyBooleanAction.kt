/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.lanlaro.app.ui.components

private class EmptyBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
