/*
 * Receives one location fix for a pending lookup and stores it as a latitude-longitude pair, or
 * turns the provider being disabled into an error message. Both callbacks act only while
 * locationLoading is true, so an event that arrives after the lookup finished or failed changes
 * nothing.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.ChatViewModel

class LocationUpdateListener(
    private val locationLoading: MutableState<Boolean>,
    private val pendingLocationCoords: MutableState<Pair<Double, Double>?>,
    private val chatContext: Context,
    private val snackbarError: MutableState<String?>,
    private val snackbarRetry: MutableState<((ChatViewModel) -> Unit)?>,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        if (locationLoading.value) {
            pendingLocationCoords.value = location.latitude to location.longitude
            locationLoading.value = false
        }
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {
        // A disabled provider ends the pending lookup: the spinner stops and the error appears
        // with no retry action.
        if (locationLoading.value) {
            locationLoading.value = false
            snackbarError.value = chatContext.getString(R.string.location_unavailable)
            snackbarRetry.value = null
        }
    }

    @Deprecated("Deprecated in API")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}
