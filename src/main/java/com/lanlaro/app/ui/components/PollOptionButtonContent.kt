/*
 * Holds a poll option button's text, selection, choice mode and click handler, and invoking it
 * from composition draws PollOptionButton with exactly those values.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

/**
 * Recomposition lambda for poll option button.
 */
class PollOptionButtonContent(
    val text: String,
    val isSelected: Boolean,
    val allowsMultiple: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        PollOptionButton(
            text = text,
            isSelected = isSelected,
            allowsMultiple = allowsMultiple,
            onClick = onClick,
        )
    }
}
