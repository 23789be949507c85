/*
 * Shows a modal bottom sheet with eight attach options in two rows of four, and each option
 * reports a fixed integer code from 2 to 9 to onOptionSelected. Tapping an option only sends its
 * code, and only the sheet's own dismiss request calls onDismiss. When canSendPolls is false, the
 * poll option is passed enabled = false, so AttachOptionItem dims it and ignores its clicks.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.HowToVote
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

// Attach Bottom Sheet
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachBottomSheet(
    onDismiss: () -> Unit,
    canSendPolls: Boolean = true,
    onOptionSelected: (Int) -> Unit
) {
    // onDismiss runs when the user swipes the sheet away or taps outside it; no option click calls
    // it, so a caller that wants the sheet to close after a choice must hide it itself.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The two padding calls add up: 8dp on top and 8 + 24 = 32dp at the bottom, which keeps
        // the second row clear of the sheet's lower edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Row 1 — Photo, Camera, File, Location
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Codes run from 2 for Photo to 9 for Video note in reading order. The handler
                // that receives them must use the same numbers, so moving an item must keep each
                // code with its own label.
                AttachOptionItem(
                    icon = Icons.Filled.Image,
                    label = stringResource(R.string.attach_photo),
                    color = Color(0xFF3B82F6),
                    onClick = { onOptionSelected(2) },
                )
                // Code 3 means Camera, separate from code 2 for Photo.
                AttachOptionItem(
                    icon = Icons.Filled.CameraAlt,
                    label = stringResource(R.string.attach_camera),
                    color = Color(0xFF06B6D4),
                    onClick = { onOptionSelected(3) },
                )
                AttachOptionItem(
                    icon = Icons.Filled.Description,
                    label = stringResource(R.string.attach_file),
                    color = Color(0xFFA855F7),
                    onClick = { onOptionSelected(4) },
                )
                // Location is code 5, the last item in the first row.
                AttachOptionItem(
                    icon = Icons.Filled.LocationOn,
                    label = stringResource(R.string.attach_location),
                    color = Color(0xFF22C55E),
                    onClick = { onOptionSelected(5) },
                )
            }

            // Puts 12dp between the rows; SpaceEvenly already spaces the items within each row.
            Spacer(modifier = Modifier.height(12.dp))

            // Row 2 — Contact, Poll, Payment, Video note
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The second row continues the numbering at 6, so the codes stay unique across
                // both rows.
                AttachOptionItem(
                    icon = Icons.Filled.Person,
                    label = stringResource(R.string.attach_contact),
                    color = Color(0xFFF97316),
                    onClick = { onOptionSelected(6) },
                )
                // Only this item takes the enabled flag; with canSendPolls false, code 7 can never
                // be sent from this sheet.
                AttachOptionItem(
                    icon = Icons.Filled.HowToVote,
                    label = stringResource(R.string.attach_poll),
                    color = Color(0xFFEAB308),
                    onClick = { onOptionSelected(7) },
                    enabled = canSendPolls,
                )
                AttachOptionItem(
                    icon = Icons.Filled.Payment,
                    label = stringResource(R.string.attach_payment),
                    color = Color(0xFFEF4444),
                    onClick = { onOptionSelected(8) },
                )
                // Video note takes the highest code, 9.
                AttachOptionItem(
                    icon = Icons.Filled.Videocam,
                    label = stringResource(R.string.attach_video_note),
                    color = Color(0xFFEC4899),
                    onClick = { onOptionSelected(9) },
                )
            }
        }
    }
}
