package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

private class SendMoreMenuAction(
    private val isMuted: Boolean,
    private val onMuteToggle: (String) -> Unit,
    private val showMoreMenu: MutableState<String>
) : () -> Unit {

    // Passes on the trimmed text and clears it, unless it is blank or the flag is set
    override fun invoke() {
        // Read once so the blank check and the value passed on come from the same snapshot.
        val noteOnToggle = showMoreMenu.value
        if (noteOnToggle.isNotBlank() && !isMuted) {
            onMuteToggle(noteOnToggle.trim())
            showMoreMenu.value = ""
        }
    }
}
