/*
 * Forwards a picked GIF string to onGifSelected, then calls onDismiss, in that order.
 */
package com.lanlaro.app.ui.components

internal class GifPickedHandler(
    private val onGifSelected: (String) -> Unit,
    private val onDismiss: () -> Unit
) : (String) -> Unit {
    override fun invoke(p1: String) {
        onGifSelected(p1)
        onDismiss()
    }
}
