/*
 * Holds one option's text, vote count, percentage and selection flag, and invoking it from
 * composition draws PollOptionResult with exactly those values.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

/**
 * Recomposition lambda for poll option result.
 */
class PollOptionResultContent(
    val text: String,
    val voteCount: Int,
    val percentage: Float,
    val isSelected: Boolean,
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        PollOptionResult(
            text = text,
            voteCount = voteCount,
            percentage = percentage,
            isSelected = isSelected,
        )
    }
}
