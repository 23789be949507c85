/*
 * When recording starts while the emoji sheet is open, this closes the sheet and clears the
 * search-focus flag. It reruns only when isRecording changes.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Close emoji sheet while recording: recording 開始時關閉 emoji sheet
 */
@Composable
private fun closeEmojiSheetWhileRecording(
    isRecording: Boolean,
    showEmojiSheet: MutableState<Boolean>,
    emojiPanelSearchFocused: MutableState<Boolean>,
) {
    LaunchedEffect(isRecording) {
        if (isRecording && showEmojiSheet.value) {
            showEmojiSheet.value = false
            emojiPanelSearchFocused.value = false
        }
    }
}
