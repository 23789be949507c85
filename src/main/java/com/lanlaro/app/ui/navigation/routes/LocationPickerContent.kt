/*
 * Shows LocationPickerScreen at the given coordinates and wires its callbacks to
 * pendingLocationCoords: confirming goes through LocationPickerCallback, a live-location request
 * reads the pending pair, and dismissing clears it to null.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.lanlaro.app.viewmodel.ChatViewModel

@Composable
internal fun LocationPickerContent(
    lat: Double,
    lon: Double,
    pendingLocationCoords: MutableState<Pair<Double, Double>?>,
    chatViewModel: ChatViewModel,
    chatId: String,
    beginLiveLocationShare: (String, String, Double) -> Unit
) {
    LocationPickerScreen(
        initialLat = lat,
        initialLon = lon,
        onConfirm = LocationPickerCallback(pendingLocationCoords, chatViewModel, chatId, beginLiveLocationShare),
        onLiveLocationRequested = { pendingLocationCoords.value },
        onDismiss = { pendingLocationCoords.value = null }
    )
}
