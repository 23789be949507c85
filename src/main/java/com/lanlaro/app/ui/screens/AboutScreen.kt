package com.lanlaro.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

/** Route "about": the app's name and version (the same literals as the settings home's version line). */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    SettingsPage(stringResource(R.string.about_title), onBack) {
        Text(stringResource(R.string.version_info, "1.0.2", 3), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.version_number, "1.0.2"), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(stringResource(R.string.encryption_info_text), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
