/*
 * Builds the map view for the location picker when invoked with a Context. It uses the MAPNIK tile
 * source, enables multi-touch controls and starts at zoom 16 on the initial coordinates. On every
 * scroll or zoom it copies the map centre into displayLat and displayLon. The finished view is
 * written to mapViewRef, where the card's send button reads its centre and
 * LocationPickerDisposableResult with class id 0 detaches it.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Creates the OpenStreetMap view centred on the initial position and keeps it in [mapViewRef].
 */
internal class LocationPickerMapFactory(
    private val initialLat: Double,
    private val initialLon: Double,
    private val mapViewRef: MutableState<MapView?>,
    private val displayLat: MutableState<Double>,
    private val displayLon: MutableState<Double>,
) : (Context) -> MapView {
    override fun invoke(context: Context): MapView {
        val mapView = MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)

            controller.setZoom(16.0)
            controller.setCenter(GeoPoint(initialLat, initialLon))

            // Listen for pan / zoom changes so the send-coordinate text stays in sync.
            addMapListener(object : MapListener {
                // Returning false leaves the event unconsumed; the listener only mirrors the
                // centre into Compose state so the coordinate text recomposes.
                override fun onScroll(event: ScrollEvent?): Boolean {
                    displayLat.value = mapCenter.latitude
                    displayLon.value = mapCenter.longitude
                    return false
                }

                override fun onZoom(event: ZoomEvent?): Boolean {
                    displayLat.value = mapCenter.latitude
                    displayLon.value = mapCenter.longitude
                    return false
                }
            })
        }

        // Stored only after the view is fully set up, so anything reading mapViewRef gets a map
        // that already has its listener.
        mapViewRef.value = mapView
        return mapView
    }
}
