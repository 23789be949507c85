/*
 * Builds the help page from shared settings pieces: a scaffold whose top bar is HelpScreenContent,
 * then a scrolling, padded column with one card of three question items and one card with the
 * feature-tour row. FaqItem keeps its own open flag across recompositions and animates its answer
 * in and out.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.SuccessGreen

/** Route "help": questions that open to their answers, and the feature tour again. */
@Composable
fun HelpScreen(onBack: () -> Unit, onFeatureTour: () -> Unit = {}) {
    // The help page's own top bar (HelpScreenContent kind 0): its title and a back row to settings.
    Scaffold(topBar = { HelpScreenContent(0, onBack).Content() }) { padding ->
    Column(
        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Three questions share one card, with a divider between neighbours and none after the
        // last. Each item is built and invoked in place.
        SettingsGroup {
            FaqItemContent(stringResource(R.string.faq_encryption_q), stringResource(R.string.faq_encryption_a), 0, 0)()
            SettingsGroupDivider()
            FaqItemContent(stringResource(R.string.faq_devices_q), stringResource(R.string.faq_devices_a), 0, 0)()
            SettingsGroupDivider()
            FaqItemContent(stringResource(R.string.faq_password_q), stringResource(R.string.faq_password_a), 0, 0)()
        }
        SettingsGroup {
            // This row is the only path to onFeatureTour. With its default empty lambda the row
            // still shows, but a tap does nothing.
            SettingsRow(Icons.Filled.Explore, SuccessGreen, stringResource(R.string.settings_feature_tour), onClick = onFeatureTour)
        }
    }
    }
}

/** One question; a tap shows or hides its answer. */
@Composable
fun FaqItem(question: String, answer: String) {
    // The flag is typed Any? and is read only by comparing it with true, so any other value, null
    // included, keeps the answer hidden. The click handler from FaqItemToggle gets this same state
    // object, and remember resets it to closed when the item leaves composition.
    @Suppress("UNCHECKED_CAST")
    val expanded = remember { mutableStateOf<Any?>(false) }
    Column(Modifier.fillMaxWidth().clickable(onClick = FaqItemToggle(expanded, 0)).padding(16.dp)) {
        Text(question, color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        AnimatedVisibility(visible = expanded.value == true) {
            FaqItemAnswer(answer, 0)(this)
        }
    }
}
