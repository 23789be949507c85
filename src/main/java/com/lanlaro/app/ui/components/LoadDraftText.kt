/*
 * Copies a non-blank saved draft into a blank composer once, then sets draftLoaded so later calls
 * skip it.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState

internal fun loadDraftText(
    draftText: String?,
    draftLoaded: MutableState<Boolean>,
    text: MutableState<String>,
) {
    if (!draftLoaded.value && !draftText.isNullOrBlank() && text.value.isBlank()) {
        text.value = draftText
        draftLoaded.value = true
    }
}
