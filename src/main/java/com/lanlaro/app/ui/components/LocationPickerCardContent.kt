/*
 * Draws the body of the location picker card in three rows: a title with the current coordinates
 * and a send button, a live-sharing switch, and, only while that switch is on, a row of duration
 * chips. All state arrives as MutableState objects owned by the caller. displayLat and displayLon
 * are only read here; the map listeners in LocationPickerMapFactory write them. liveEnabled and
 * selectedDurationIdx are both read and written here. The send button is the only way out, passing
 * a position and an optional duration to onSend.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import org.osmdroid.views.MapView

/**
 * Each liveDurationOptions entry pairs the value handed to onSend as the live duration with the
 * string resource id of its chip label. While live sharing is on, selectedDurationIdx must be a
 * valid index into that list: with an empty list or an index out of range, pressing send throws
 * IndexOutOfBoundsException.
 */
@Composable
internal fun ColumnScope.LocationPickerCardContent(
    initialLat: Double,
    initialLon: Double,
    mapViewRef: MutableState<MapView?>,
    displayLat: MutableState<Double>,
    displayLon: MutableState<Double>,
    liveEnabled: MutableState<Boolean>,
    selectedDurationIdx: MutableState<Int>,
    liveDurationOptions: List<Pair<Long, Int>>,
    onSend: (Double, Double, Long?) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Row 1: title, hint and coordinates, with the send button on the right
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.send_location_title),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                Text(
                    text = stringResource(R.string.location_pick_hint),
                    color = Color(0xFFA3A3A3),
                    fontSize = 12.sp,
                )
                // Reads displayLat and displayLon, so the text recomposes whenever the map
                // listeners write them; before the first pan or zoom it shows whatever the caller
                // put there. Six decimals turn 52.5200081 into 52.520008, and the format uses the
                // default locale, so the decimal separator can be a comma.
                Text(
                    text = "%.6f, %.6f".format(displayLat.value, displayLon.value),
                    color = Color(0xFFF97316),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // The position sent is read from the map view's centre at the moment of the press, not
            // from displayLat and displayLon, so it does not depend on a listener having fired. If
            // no map view has been stored in mapViewRef yet, the initial coordinates are sent
            // instead.
            androidx.compose.material3.FilledIconButton(
                onClick = {
                    val center = mapViewRef.value?.mapCenter
                    val lat = center?.latitude ?: initialLat
                    val lon = center?.longitude ?: initialLon
                    val duration = if (liveEnabled.value) {
                        // The first element of the selected pair is the duration: with options
                        // [(900000, a), (3600000, b)] and index 1, onSend receives 3600000.
                        liveDurationOptions[selectedDurationIdx.value].first
                    } else {
                        // onSend gets null whenever the switch is off, whatever index is still
                        // selected.
                        null
                    }
                    onSend(lat, lon, duration)
                },
                modifier = Modifier.size(48.dp),
                colors = androidx.compose.material3.IconButtonDefaults.filledIconButtonColors(
                    containerColor = Color(0xFFF97316)
                ),
            ) {
                Icon(
                    imageVector = Icons.Filled.Send,
                    contentDescription = stringResource(R.string.action_send),
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Row 2: live sharing switch
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.live_location_share),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )

                Text(
                    text = stringResource(R.string.live_location_share_hint),
                    color = Color(0xFFA3A3A3),
                    fontSize = 11.sp,
                )
            }
            // Writing liveEnabled changes what the send button passes. On recomposition it also
            // shows or hides the duration row below, and the selected index is kept while that row
            // is hidden.
            androidx.compose.material3.Switch(
                checked = liveEnabled.value,
                onCheckedChange = { liveEnabled.value = it },
                colors = androidx.compose.material3.SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color(0xFFF97316),
                ),
            )
        }

        // Row 3: Duration selector (only if Live enabled)
        if (liveEnabled.value) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Only the label id is used for drawing. Chips are laid out in list order, and the
                // list position, not the duration, is what gets stored as the selection.
                liveDurationOptions.forEachIndexed { idx, (_, labelResId) ->
                    val isSelected = idx == selectedDurationIdx.value
                    // weight(1f) gives every chip the same width. Because background and clickable
                    // come before padding in the chain, both the coloured shape and the touch area
                    // include the 10 dp vertical padding.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(
                                color = if (isSelected) Color(0xFFF97316) else Color(0xFF1A1A1A),
                                shape = RoundedCornerShape(8.dp),
                            )
                            .clickable {
                                // Only updates the selection; nothing is sent until the send
                                // button is pressed, which then reads this index.
                                selectedDurationIdx.value = idx
                            }
                            .padding(vertical = 10.dp, horizontal = 0.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(labelResId),
                            color = if (isSelected) Color.White else Color(0xFFA3A3A3),
                            fontSize = 13.sp,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}
