/*
 * Shows the QR sign-in route as a notice screen with a back arrow and a centred message. The
 * message sends the user to password sign-in, and the arrow and the sign-in button both call
 * onBack. Nothing on this screen calls onLoginSuccess.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/**
 * The qr_register route. The app has no QR sign-in call (no API endpoint, no view-model or
 * repository function), so this screen cannot sign in yet: it says so and leads back.
 * onLoginSuccess stays for the call in NavGraph.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QrRegisterScreen(onLoginSuccess: () -> Unit, onBack: () -> Unit) {
    // The Scaffold padding is applied before the 32dp inset, so the message clears the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.action_scan_qr)) },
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
            // A literal string, so the message shows in English whatever the app language.
            Text(
                text = "Signing in with a QR code is not available yet. Sign in with your username and password.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            // Labelled as sign-in, but it only goes back, like the top-bar arrow.
            TextButton(onClick = onBack) {
                Text(stringResource(R.string.btn_sign_in))
            }
        }
    }
}
