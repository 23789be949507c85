package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Start-up effect of the voice call screen; it does no work of its own. */
@Composable
internal fun VoiceCallScreenEffect(
    calleeId: String,
    calleeName: String,
    incomingCallId: String?,
    autoAnswer: Boolean,
    incomingOfferSdp: String?,
) {
    // Keyed on Unit, so it runs once on entering composition and ignores later parameter changes.
    LaunchedEffect(Unit) {
    }
}
