/*
 * Maps classId to one of five composables, each given the same onConfirm and onDismiss pair. 0 is
 * DeleteChatDialog, 1 is ClearHistoryDialog, 2 is SingleDeleteDialog and 3 is
 * BatteryOptimizationNudgeCard.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

/**
 * Content for the chat confirmation dialogs and nudge cards.
 */
data class DeleteChatDialogContent(
    val classId: Int,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit
) {
    @Composable
    fun Content() {
        when (classId) {
            0 -> {
                DeleteChatDialog(onConfirm, onDismiss)
            }
            1 -> {
                ClearHistoryDialog(onConfirm, onDismiss)
            }
            2 -> {
                SingleDeleteDialog(onConfirm, onDismiss)
            }
            3 -> {
                BatteryOptimizationNudgeCard(onConfirm, onDismiss)
            }
            else -> {
                // Every other value, including negatives and anything above 3, falls through to
                // TwoFactorNudgeCard.
                TwoFactorNudgeCard(onConfirm, onDismiss)
            }
        }
    }
}
