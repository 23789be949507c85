/*
 * Registers the device for push when needed and shows any returned error message as a long toast.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import android.widget.Toast
import com.lanlaro.app.data.PushTokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

val registerDevice: suspend (Context) -> Unit = { ctx ->
        // A non-null result is an error message from device registration.
        val result = PushTokenManager.registerDeviceIfNeeded(ctx)
        result?.let {
            // Switching to Main lets callers invoke this from a background dispatcher.
            withContext(Dispatchers.Main) {
                Toast.makeText(ctx, it, Toast.LENGTH_LONG).show()
            }
        }
    }
