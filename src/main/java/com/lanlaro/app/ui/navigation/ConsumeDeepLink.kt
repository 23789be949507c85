/*
 * Passes the Activity's launch URI to a stash callback; a non-Activity context does nothing.
 */
package com.lanlaro.app.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

val consumeDeepLink: suspend (Context, (Uri?) -> Boolean) -> Unit = { ctx, stash ->
        (ctx as? Activity)?.let { a ->
            val incoming = a.intent?.data
            if (stash(incoming)) {
                // Replacing the intent with a data-less copy stops a later call stashing the same
                // link again.
                a.intent = Intent(a.intent).apply { data = null }
            }
        }
    }
