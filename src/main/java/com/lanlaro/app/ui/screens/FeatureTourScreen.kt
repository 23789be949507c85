/*
 * Pages through the shared steps list one step at a time and keeps only the current index in local
 * state. Each page shows the step's title and text resources and a position counter. The bottom
 * row both moves the index and decides when to leave. Going back from the first page is Skip and
 * calls onBack. Going forward from the last page is Done, which starts markOnboardingTourCompleted
 * on an IO coroutine and then calls onBack. Skip and the top-bar arrow leave without recording
 * completion.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.steps
import com.lanlaro.app.ui.navigation.markOnboardingTourCompleted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The coach steps again, one page each; the last page records the tour as completed. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeatureTourScreen(onBack: () -> Unit) {
    // Plain remember, not rememberSaveable, so the tour restarts at page 0 if the activity is
    // recreated, for example on rotation.
    var page by remember { mutableIntStateOf(0) }
    // Reads steps by index, so steps must not be empty. The buttons keep page within 0 to
    // steps.size - 1.
    val step = steps[page]

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(step.titleRes),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(step.textRes),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
            // The counter is shown one-based: with five steps, the first page reads 1 / 5.
            Text(text = "${page + 1} / ${steps.size}", color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(24.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Back goes down one page; on page 0 the same button leaves the tour and is
                // labelled Skip.
                TextButton(onClick = { if (page > 0) page-- else onBack() }) {
                    Text(stringResource(if (page > 0) R.string.back else R.string.coach_skip))
                }
                // Moves forward until the last index. With five steps, page 4 turns this button
                // into Done.
                Button(onClick = {
                    if (page < steps.size - 1) {
                        page++
                    } else {
                        // Not tied to this screen, which onBack removes at once.
                        CoroutineScope(Dispatchers.IO).launch { markOnboardingTourCompleted() }
                        // Called without waiting for the write, so leaving the screen never waits
                        // on storage.
                        onBack()
                    }
                }) {
                    // This label uses the same condition as the click handler above, so the label
                    // and the action always agree.
                    Text(stringResource(if (page < steps.size - 1) R.string.coach_next else R.string.coach_done))
                }
            }
        }
    }
}
