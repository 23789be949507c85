/*
 * Builds the location picker from state held in this composable, which is passed to both the map
 * factory and the card below. The map reference and the displayed coordinates are shared this way,
 * as are the live-sharing switch and the chosen period index. The map view's factory is remembered
 * per initial position. The DisposableEffect hands the map reference to a result whose dispose
 * step runs when the picker leaves composition.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.LocationPickerCardContent
import com.lanlaro.app.ui.components.LocationPickerDisposableResult
import com.lanlaro.app.ui.components.LocationPickerMapFactory
import com.lanlaro.app.ui.components.configureOsmdroid
import org.osmdroid.views.MapView

/** Live sharing periods offered by the picker: seconds and label. */
private val liveDurationOptions = listOf(
    900L to R.string.slow_mode_15m,
    3600L to R.string.mute_1h,
    28800L to R.string.mute_8h,
)

/**
 * Picks the place to send: an OpenStreetMap view centred on the location fix, with a pin in the
 * middle; moving the map moves the place. The card below sends the map's centre ([onConfirm] gets
 * latitude, longitude and, when live sharing is on, its period in seconds). Turning live sharing on
 * calls [onLiveLocationRequested]; Back calls [onDismiss].
 */
@Composable
fun LocationPickerScreen(
    initialLat: Double,
    initialLon: Double,
    onConfirm: (Double, Double, Long?) -> Unit,
    onLiveLocationRequested: () -> Unit,
    onDismiss: () -> Unit = {},
) {
    val context = LocalContext.current
    val mapViewRef = remember { mutableStateOf<MapView?>(null) }
    val displayLat = remember { mutableStateOf(initialLat) }
    val displayLon = remember { mutableStateOf(initialLon) }
    val liveEnabled = remember { mutableStateOf(false) }
    // An index into liveDurationOptions. It starts at 0, which is 900 seconds (15 minutes), until
    // the card changes it.
    val selectedDurationIdx = remember { mutableIntStateOf(0) }
    // Keyed on the initial coordinates, so osmdroid is configured and a new factory is made only
    // when those coordinates change, not on every recomposition.
    val mapFactory = remember(initialLat, initialLon) {
        configureOsmdroid(context)
        LocationPickerMapFactory(initialLat, initialLon, mapViewRef, displayLat, displayLon)
    }
    // Keyed on Unit, so the result is created once and its dispose step runs only when the picker
    // leaves composition.
    DisposableEffect(Unit) { LocationPickerDisposableResult(mapViewRef, 0) }
    // Restarts whenever liveEnabled changes but calls onLiveLocationRequested only when sharing is
    // turned on. Turning it off does nothing here, and because the switch starts off, nothing is
    // requested on first composition.
    LaunchedEffect(liveEnabled.value) { if (liveEnabled.value) onLiveLocationRequested() }
    // The handler is always enabled, so the system Back goes to onDismiss; with the default
    // onDismiss, Back does nothing while the picker is shown.
    BackHandler(onBack = onDismiss)
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF0A0A0A)).navigationBarsPadding()) {
        // The map takes all the height the card leaves. The pin is drawn centred over the map and
        // has no content description, so screen readers skip it.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            AndroidView(factory = mapFactory, modifier = Modifier.fillMaxSize())
            Icon(Icons.Filled.LocationOn, contentDescription = null, tint = Color(0xFFF97316), modifier = Modifier.size(40.dp))
        }
        // Besides the shared state, the card gets the initial coordinates and the map reference.
        LocationPickerCardContent(
            initialLat = initialLat,
            initialLon = initialLon,
            mapViewRef = mapViewRef,
            displayLat = displayLat,
            displayLon = displayLon,
            liveEnabled = liveEnabled,
            selectedDurationIdx = selectedDurationIdx,
            liveDurationOptions = liveDurationOptions,
            onSend = onConfirm,
        )
    }
}
