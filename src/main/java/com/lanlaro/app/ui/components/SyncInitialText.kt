/*
 * Mirrors an external initial text into the composer and clears it when that value goes from
 * non-null to null.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState

internal fun syncInitialText(
    initialText: String?,
    text: MutableState<String>,
    prevInitialText: MutableState<String?>,
) {
    when {
        initialText != null -> {
            text.value = initialText
        }
        prevInitialText.value != null -> {
            text.value = ""
        }
    }
    prevInitialText.value = initialText
}
