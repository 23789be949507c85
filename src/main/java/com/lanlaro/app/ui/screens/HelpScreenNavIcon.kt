package com.lanlaro.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** The back arrow of a top bar (the help page's and the new-group details step's). */
@Composable
fun HelpScreenNavIcon(onBack: (() -> Unit)?) {
    IconButton(onClick = { onBack?.invoke() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
