/*
 * Shows the first-run welcome screen: the app name, a one-line description and a Start button,
 * stacked and centred on the screen. The screen keeps no state of its own; tapping Start simply
 * calls onStart.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/** First-run welcome; onStart records the onboarding and opens login. */
@Composable
fun MarsWelcomeScreen(onStart: () -> Unit) {
    // Centred on both axes with 32 dp of padding on every side, so the content sits in the middle
    // of the screen however tall it is.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.app_name),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
        // The 12 dp gap keeps the title close to its tagline; the 32 dp gap further down sets the
        // button apart.
        Spacer(Modifier.height(12.dp))
        Text(
            text = "Private chats, groups and channels with end-to-end encryption.",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        // onStart is passed straight through, so each tap calls it again; the button spans the
        // full padded width.
        Button(onClick = onStart, modifier = Modifier.fillMaxWidth()) {
            Text("Start")
        }
    }
}
