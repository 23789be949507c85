/*
 * A no-op focus callback that discards every focus change it receives.
 */
package com.lanlaro.app.ui.components

private object GifTabIgnoreBoolean : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) = Unit
}
