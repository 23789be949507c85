/*
 * Shared one-argument callback that takes a String and ignores it, for places that need a handler.
 */
package com.lanlaro.app.ui.screens

import kotlin.jvm.internal.Lambda

class ChatScreenStringAction(arity: Int) : Lambda<Unit>(arity), (String) -> Unit {
    override fun invoke(it: String) { }

    companion object {
        @JvmField
        val INSTANCE = ChatScreenStringAction(1)
    }
}
