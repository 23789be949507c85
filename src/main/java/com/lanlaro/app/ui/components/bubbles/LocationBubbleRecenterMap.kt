/*
 * Pans the map held in state to a fixed point, and does nothing while the state holds no MapView.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.MutableState
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

private class LocationBubbleRecenterMap(
    private val state: MutableState<MapView?>,
    private val lat: Double,
    private val lon: Double
) : () -> Unit {
    override fun invoke() {
        state.value?.controller?.animateTo(GeoPoint(lat, lon))
    }
}
