/*
 * A shared string callback that accepts any value and does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListItemWithMenuStringCallback : Function1<String, Unit> {
    override fun invoke(value: String) {
        // no-op
    }
}
