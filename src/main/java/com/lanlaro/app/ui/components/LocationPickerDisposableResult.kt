package com.lanlaro.app.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import org.osmdroid.views.MapView

/**
 * Cleans up what the state holds when the effect leaves the composition:
 * class id 0 detaches the map view, any other id releases the media player.
 */
internal class LocationPickerDisposableResult(
    private val mapViewRef: MutableState<*>,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        // The state must hold the type that matches classId. Otherwise the cast throws
        // ClassCastException when the effect is disposed.
        when (classId) {
            0 -> (mapViewRef.value as MapView?)?.onDetach()
            1 -> (mapViewRef.value as MediaPlayer?)?.release()
            else -> (mapViewRef.value as MediaPlayer?)?.release()
        }
    }
}
