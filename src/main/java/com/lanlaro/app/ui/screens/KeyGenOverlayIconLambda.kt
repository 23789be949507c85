/*
 * Draws the blocking progress screen shown while keys are being made: a spinner, a caption and a
 * row of three arrow icons whose tint follows the current phase. KeyGenOverlay turns its phase
 * into the step number that each KeyGenOverlayIcon compares against its own index.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

/**
 * An icon is drawn solid when index < currentStep - 1 and faded to 40% alpha otherwise. Since the
 * caller passes currentStep = phase + 1, this is the same as index < phase.
 */
@Composable
private fun KeyGenOverlayIcon(index: Int, currentStep: Int) {
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = stringResource(R.string.next_result),
        tint = if (index < currentStep - 1) MaterialTheme.colorScheme.onBackground
        else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
    )
}

/**
 * Full-screen overlay while registration runs its key-generation phases 0 to 3; it takes every
 * touch so nothing underneath can be pressed. The icons fill up as the phase advances.
 */
@Composable
fun KeyGenOverlay(phase: Int) {
    // At 95% opacity the screen beneath still shows faintly. The touch blocking comes from a
    // clickable whose action does nothing and which draws no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.95f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator()
            Spacer(Modifier.height(24.dp))
            Text("Creating your encryption keys", color = MaterialTheme.colorScheme.onBackground)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Example: phase 0 fills no icon, phase 2 fills indices 0 and 1, and phase 3 fills
                // all three.
                for (index in 0 until 3) {
                    KeyGenOverlayIcon(index, phase + 1)
                }
            }
        }
    }
}
