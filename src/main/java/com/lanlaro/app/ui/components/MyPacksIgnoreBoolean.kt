/*
 * A no-op focus callback that ignores each focus flag passed in.
 */
package com.lanlaro.app.ui.components

private object MyPacksIgnoreBoolean : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) = Unit
}
