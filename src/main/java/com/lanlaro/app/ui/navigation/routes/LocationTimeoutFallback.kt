/*
 * Gives a pending location lookup eight seconds. If loading is still on after that, it fills in
 * fixed default coordinates, ends loading and shows a timeout message with no retry action.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.ChatViewModel

import kotlinx.coroutines.delay

internal suspend fun applyLocationTimeoutFallback(
    context: Context,
    locationLoading: MutableState<Boolean>,
    pendingLocationCoords: MutableState<Pair<Double, Double>?>,
    snackbarError: MutableState<String?>,
    snackbarRetry: MutableState<((ChatViewModel) -> Unit)?>
) {
    if (!locationLoading.value) return
    delay(8000)
    // Rechecked after the wait, so a lookup that finished in the meantime keeps its own
    // coordinates.
    if (locationLoading.value) {
        Log.w("ChatRoutes", "location: timeout — falling back to default coords (Moscow)")
        pendingLocationCoords.value = 55.7558 to 37.6173
        locationLoading.value = false
        snackbarError.value = context.getString(R.string.location_timeout_default)
        snackbarRetry.value = null
    }
}
