/*
 * Opens coordinates in an external map app through a geo: intent, and falls back to a browser if
 * that launch throws.
 */
package com.lanlaro.app.ui.components.bubbles

import android.content.Context
import android.content.Intent
import android.net.Uri

private class LocationBubbleOpenInMaps(
    private val lat: Double,
    private val lon: Double,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Repeating the point as q asks map apps to mark it.
        val uri = Uri.parse("geo:$lat,$lon?q=$lat,$lon")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // No app handles geo: URIs, fall back to the OpenStreetMap website
            val webUri = Uri.parse("https://www.openstreetmap.org/?mlat=$lat&mlon=$lon#map=16/$lat/$lon")
            // If the browser launch fails too, the error is dropped and nothing opens.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, webUri))
            } catch (e: Exception) { }
        }
    }
}
