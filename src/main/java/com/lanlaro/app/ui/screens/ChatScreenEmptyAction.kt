/*
 * Shared no-argument callback that does nothing, for places where a handler is required but no
 * action is wanted.
 */
package com.lanlaro.app.ui.screens

import kotlin.jvm.internal.Lambda

class ChatScreenEmptyAction(arity: Int) : Lambda<Unit>(arity), () -> Unit {
    override fun invoke() {}

    companion object {
        @JvmField
        val INSTANCE = ChatScreenEmptyAction(0)
    }
}
