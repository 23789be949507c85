package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Builds a text change handler.
 *
 * [allowedChars] keeps letters, digits and the given characters and drops the rest;
 * [maxLength] limits the filtered text, [maxChars] and [maxCodeLength] limit the raw input;
 * [numeric] rejects input that contains anything but digits.
 */
internal fun LoginFieldUpdater(
    maxLength: Int? = null,
    maxChars: Int? = null,
    maxCodeLength: Int? = null,
    allowedChars: CharArray? = null,
    numeric: Boolean = false,
    onValueChange: (String) -> Unit,
): (String) -> Unit = { next ->
    val filtered = if (allowedChars == null) next else next.filter { ch -> ch.isLetterOrDigit() || ch in allowedChars }
    when {
        // Rejected input never calls onValueChange, so the field keeps its previous text. This
        // limit counts filtered text, but the next two count raw input, so pasted characters that
        // filtering drops still count.
        maxLength != null && filtered.length > maxLength -> Unit
        maxChars != null && next.length > maxChars -> Unit
        maxCodeLength != null && next.length > maxCodeLength -> Unit
        else -> when {
            // Digits-only is checked after filtering, so an allowed non-digit rejects the whole
            // input rather than being stripped.
            numeric && filtered.any { !it.isDigit() } -> Unit
            else -> onValueChange(filtered)
        }
    }
}

/** Adds [userId] to the selection, or removes it if it is already selected. */
internal fun toggleUserSelection(selected: MutableState<Set<String>>, userId: String) {
    selected.value = if (userId in selected.value) selected.value - userId else selected.value + userId
}

/** Stores the picked [uri]; a cancelled pick (null) keeps the previous value. */
internal fun onUriPicked(state: MutableState<Uri?>, uri: Uri?) {
    if (uri != null) {
        state.value = uri
    }
}
