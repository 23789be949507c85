/*
 * Turns one callback into a one-argument handler whose variant decides whether the argument is
 * forwarded as a String, a Boolean or a non-null Uri, or is treated as a Throwable to be mapped.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri

// Several small lambdas share this class; variant selects which one runs.
class StatusViewHandler(val variant: Int, val onViewStatus: Function1<Any?, Unit>) : Function1<Any?, Any?> {
    private fun viewString(s: String) {
        val callback = this.onViewStatus
        val id = s
        callback.invoke(id)
    }

    private fun viewFlag(v: Boolean) {
        this.onViewStatus.invoke(v)
    }

    override fun invoke(p1: Any?): Any? {
        return when (this.variant) {
            0 -> { viewString(p1 as String); Unit }
            1 -> { viewFlag(p1 as Boolean); Unit }
            2 -> { viewFlag(p1 as Boolean); Unit }
            3 -> { viewString(p1 as String); Unit }
            // A null Uri is not forwarded.
            4 -> { val vf = this.onViewStatus; val uri = p1 as Uri?; if (uri != null) vf.invoke(uri); Unit }
            5 -> { viewString(p1 as String); Unit }
            6 -> { viewFlag(p1 as Boolean); Unit }
            else -> {
                val original = p1 as Throwable
                // Keeps the mapped exception only if it still carries the original message.
                runCatching {
                    val mapped = this.onViewStatus.invoke(original) as Throwable
                    // The result is also kept when the mapped message equals the original's
                    // toString text; an exception thrown by the callback, or a result that is not
                    // a Throwable, ends in null through runCatching.
                    if (original.message != mapped.message && mapped.message != original.toString()) null else mapped
                }.getOrNull()
            }
        }
    }
}
