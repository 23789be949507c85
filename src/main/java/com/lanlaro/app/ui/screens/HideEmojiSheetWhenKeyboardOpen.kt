package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Hide emoji sheet when keyboard is open: 鍵盤彈出時隱藏 emoji sheet
 */
@Composable
private fun hideEmojiSheetWhenKeyboardOpen(
    keyboardHeight: Float,
    showEmojiSheet: MutableState<Boolean>,
    emojiPanelSearchFocused: MutableState<Boolean>,
) {
    LaunchedEffect(keyboardHeight) {
        // 搜尋框 focus 時不收 sheet
        if (keyboardHeight > 0f && showEmojiSheet.value && !emojiPanelSearchFocused.value) {
            showEmojiSheet.value = false
        }
    }
}
