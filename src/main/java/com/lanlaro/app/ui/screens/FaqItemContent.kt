package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

class FaqItemContent(
    val question: String,
    val answer: String,
    val changed: Int,
    val classId: Int,
) {
    /**
     * Draws the help screen's question row (classId 0). The other rows that R8 merged here (a
     * privacy setting row and the premium screen's value item) belong to screens that no file holds.
     */
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> FaqItem(question, answer)
        }
    }
}
