/*
 * Chooses what the auto-delete dialog draws from classId. 0 shows AutoDeleteDialog with the
 * current seconds and both callbacks, and any other value shows CreateStickerPackScreen.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

import com.lanlaro.app.ui.screens.CreateStickerPackScreen

/**
 * Auto-delete timer dialog content.
 */
data class AutoDeleteDialogContent(
    val classId: Int,
    val currentAutoDeleteSeconds: Int,
    val onSelected: (Int) -> Unit,
    val onDismiss: () -> Unit
) {
    @Composable
    fun Content() {
        when (classId) {
            0 -> {
                AutoDeleteDialog(
                    currentAutoDeleteSeconds = currentAutoDeleteSeconds,
                    onSelected = onSelected,
                    onDismiss = onDismiss
                )
            }
            else -> {
                // The String callback reaches onSelected only when the text parses as an Int: "30"
                // calls onSelected(30), while "abc" gives null and nothing is called.
                CreateStickerPackScreen(onDismiss, { value: String -> value.toIntOrNull()?.let(onSelected) })
            }
        }
    }
}
